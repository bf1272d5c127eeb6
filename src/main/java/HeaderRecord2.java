/**
 * Reads a record at pos in data: single bytes at offsets 0 to 5, then five shorts through
 * ArrayUtil.readShortBE at offsets 6, 8, 10, 12 and 14. No bounds are checked, so data must hold
 * the whole record from pos on.
 */
class HeaderRecord2 {
    byte format;
    byte continuation;
    byte descriptorSize;
    byte charClass;
    byte orientation;
    byte reserved;
    short leftOffset;
    short topOffset;
    short charWidth;
    short charHeight;
    short deltaX;

    HeaderRecord2(byte[] data, int pos) {
        format = data[pos];
        continuation = data[pos + 1];
        descriptorSize = data[pos + 2];
        charClass = data[pos + 3];
        orientation = data[pos + 4];
        reserved = data[pos + 5];
        leftOffset = ArrayUtil.readShortBE(data, pos + 6);
        topOffset = ArrayUtil.readShortBE(data, pos + 8);
        charWidth = ArrayUtil.readShortBE(data, pos + 10);
        charHeight = ArrayUtil.readShortBE(data, pos + 12);
        deltaX = ArrayUtil.readShortBE(data, pos + 14);
    }
}
