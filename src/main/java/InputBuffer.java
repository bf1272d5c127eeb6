/**
 * Plain field holder with no behavior: a byte array, its length, and cursor and view line and
 * column positions.
 */
class InputBuffer {
    int viewLastLine;
    int viewFirstColumn;
    byte[] data;
    int viewFirstLine;
    int cursorLine;
    int cursorPos;
    int viewLastColumn;
    int length;
    int cursorColumn;
    int viewStart;

    InputBuffer() {
    }
}
