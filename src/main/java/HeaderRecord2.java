class HeaderRecord2 {
    byte tag;
    byte version;
    byte kind;
    byte flags;
    byte level;
    byte extra;
    short offsetA;
    short offsetB;
    short sizeA;
    short sizeB;
    short sizeC;

    HeaderRecord2(byte[] data, int pos) {
        tag = data[pos];
        version = data[pos + 1];
        kind = data[pos + 2];
        flags = data[pos + 3];
        level = data[pos + 4];
        extra = data[pos + 5];
        offsetA = ArrayUtil.readShortBE(data, pos + 6);
        offsetB = ArrayUtil.readShortBE(data, pos + 8);
        sizeA = ArrayUtil.readShortBE(data, pos + 10);
        sizeB = ArrayUtil.readShortBE(data, pos + 12);
        sizeC = ArrayUtil.readShortBE(data, pos + 14);
    }
}
