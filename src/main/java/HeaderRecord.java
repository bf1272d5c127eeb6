class HeaderRecord {
    short valueB;

    HeaderRecord(byte[] data, int pos) {
        valueB = ArrayUtil.readShortBE(data, pos + 6);
    }
}
