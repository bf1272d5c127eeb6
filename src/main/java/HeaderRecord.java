class HeaderRecord {
    short baseline;

    HeaderRecord(byte[] data, int pos) {
        // The baseline is read six bytes after the record's start.
        baseline = ArrayUtil.readShortBE(data, pos + 6);
    }
}
