class InputBuffer {
    int capacity;
    int consumedCount;
    byte[] data;
    int endPos;
    int limitPos;
    int markPos;
    int pendingCount;
    int readPos;
    int startPos;
    int writePos;

    InputBuffer() {
    }
}
