/**
 * Maps strings through charMap, a 256-entry byte table built in the constructor, working on the
 * bytes that ArrayUtil.stringToBytes yields. convertString replaces each byte with its table
 * value, with a shift for one range, and keeps one byte per input byte. encodeToCodes turns bytes
 * into int codes and adds 0xB00 to those from bytes 128 and up. decodeString hands those codes to
 * ArrayUtil.intsToString. encodeString and convertWideString go through packToString, where
 * packCodes writes each code as either one byte or three. The two static constants size the
 * working arrays.
 */
class LegacyCharMapper {
    /**
     * Indexed by an unsigned byte 0..255; entries are signed bytes, so readers mask values with
     * 0xFF.
     */
    byte[] charMap;

    public String convertString(String text) {
        byte[] bytes = ArrayUtil.stringToBytes(text);
        int count = bytes.length;
        // The buffer carries nullBytes of zero slack past count, but only the first count bytes
        // are turned back into text.
        byte[] buffer = new byte[count + nullBytes];
        int i = 0;
        int j = 0;
        for (; i < count; i++, j++) {
            // The input byte is masked to an unsigned index. For example, a mapped value of 0x9A
            // is stored as 0x7A, while values outside 0x80..0x9F are kept as they are.
            buffer[j] = charMap[bytes[i] & 0x0000FF];
            int ch = buffer[j] & 0xff;
            // mapped codes in 0x80..0x9F are shifted down by 0x20
            if (ch >= 128 && ch <= 159)
                buffer[j] = (byte) (ch - 32);
        }

        text = ArrayUtil.bytesToString(buffer, 0, count);
        return text;
    }

    /**
     * Writes one int per byte of the converted string and returns that count, so codes must be at
     * least that long.
     */
    int encodeToCodes(String text, int[] codes) {
        byte[] bytes = ArrayUtil.stringToBytes(text);
        int i = 0;

        for (byte b : bytes) {
            int codepoint = b & 0xff;
            // The 0xB00 offset lifts codes from input bytes 128 and up to 256 or more, which sends
            // them through the multi-byte branch of packCodes: a table value of 0xA4 becomes
            // 0xBA4.
            int code = (codepoint >= 128) ? 0xB00 : 0;
            codes[i++] = (code + (charMap[codepoint] & 0xff));
        }

        return i;
    }

    /**
     * Returns the number of bytes written; out needs room for up to three bytes per code.
     */
    int packCodes(int size, int[] codes, byte[] out) {
        int i = 0;
        for (int j = 0; j < size; j++) {
            // A code below 256 is written as its own byte, even when that byte is 128 or more.
            if (codes[j] < 256) {
                out[i++] = (byte) codes[j];
                continue;
            }
            // Only the low byte of a larger code is kept, and below 128 it is written alone. For
            // 0xBA4 the low byte 164 is under 192, giving 0xE0 0xAE 0xA4; for 0xBC8 the low byte
            // 200 gives 0xE0 0xAF 0x88, since 200 - 64 = 136.
            int byteCode = codes[j] & 0xff;
            if (byteCode < 128) {
                out[i++] = (byte) byteCode;
            } else {
                out[i++] = (byte) 0xffffffe0;   // lead byte
                if (byteCode < 192) {
                    out[i++] = (byte) 0xffffffae;
                    out[i++] = (byte) byteCode;
                } else {
                    out[i++] = (byte) 0xffffffaf;
                    out[i++] = (byte) (byteCode - 64);
                }
            }
        }

        return i;
    }

    public String decodeString(String text) {
        // Sized at charWidth ints per character of text, which gives room for the one int per byte
        // that encodeToCodes writes.
        int[] codes = new int[text.length() * charWidth];
        int len = encodeToCodes(text, codes);
        // The codes go straight to ArrayUtil.intsToString without packing, unlike in encodeString.
        text = ArrayUtil.intsToString(len, codes);
        return text;
    }

    public String encodeString(String text) {
        int[] codes = new int[text.length() * charWidth];
        int len = encodeToCodes(text, codes);
        // The mapping is the same as in decodeString, but the codes are packed into bytes before
        // they become a string.
        return packToString(len, codes);
    }

    String packToString(int size, int[] codes) {
        // packCodes writes at most three bytes per code, so four per code plus nullBytes leaves
        // space to spare.
        byte[] out = new byte[size * charWidth + nullBytes];
        size = packCodes(size, codes, out);
        return ArrayUtil.bytesToString(out, 0, size);
    }

    String convertWideString(String text) {
        int textLength = text.length();
        // The ints from ArrayUtil.stringToInts reach packing without passing through charMap or
        // the 0xB00 offset.
        int[] codes = new int[textLength + nullBytes];
        ArrayUtil.stringToInts(text, textLength, codes);
        return packToString(textLength, codes);
    }

    /**
     * Entries above 0x7F are written as int constants such as 0xffffff83, which equals -125 and so
     * fits a byte without a cast; readers get 0x83 back by masking.
     */
    LegacyCharMapper() {
        // Slot 0 is never assigned and stays 0.
        byte[] _tmp = new byte[256];
        _tmp[0x01] = 0x01;
        _tmp[0x02] = 0x02;
        _tmp[0x03] = 0x03;
        _tmp[0x04] = 0x04;
        _tmp[0x05] = 0x05;
        _tmp[0x06] = 0x06;
        _tmp[0x07] = 0x07;
        _tmp[0x08] = 0x08;
        _tmp[0x09] = 0x09;
        _tmp[0x0A] = 0x0A;
        _tmp[0x0B] = 0x0B;
        _tmp[0x0C] = 0x0C;
        _tmp[0x0D] = 0x0D;
        _tmp[0x0E] = 0x0E;
        _tmp[0x0F] = 0x0F;
        _tmp[0x10] = 0x10;
        _tmp[0x11] = 0x11;
        _tmp[0x12] = 0x12;
        _tmp[0x13] = 0x13;
        _tmp[0x14] = 0x14;
        _tmp[0x15] = 0x15;
        _tmp[0x16] = 0x16;
        _tmp[0x17] = 0x17;
        _tmp[0x18] = 0x18;
        _tmp[0x19] = 0x19;
        _tmp[0x1A] = 0x1A;
        _tmp[0x1B] = 0x1B;
        _tmp[0x1C] = 0x1C;
        _tmp[0x1D] = 0x1D;
        _tmp[0x1E] = 30;
        _tmp[0x1F] = 31;
        _tmp[0x20] = 32;
        _tmp[0x21] = 33;
        _tmp[0x22] = 34;
        _tmp[0x23] = 35;
        _tmp[0x24] = 36;
        _tmp[0x25] = 37;
        _tmp[0x26] = 38;
        _tmp[0x27] = 39;
        _tmp[0x28] = 40;
        _tmp[0x29] = 41;
        _tmp[0x2A] = 42;
        _tmp[0x2B] = 43;
        _tmp[0x2C] = 44;
        _tmp[0x2D] = 45;
        _tmp[0x2E] = 46;
        _tmp[0x2F] = 47;
        _tmp[0x30] = 48;
        _tmp[0x31] = 49;
        _tmp[0x32] = 50;
        _tmp[0x33] = 51;
        _tmp[0x34] = 52;
        _tmp[0x35] = 53;
        _tmp[0x36] = 54;
        _tmp[0x37] = 55;
        _tmp[0x38] = 56;
        _tmp[0x39] = 57;
        _tmp[0x3A] = 58;
        _tmp[0x3B] = 59;
        _tmp[0x3C] = 60;
        _tmp[0x3D] = 61;
        _tmp[0x3E] = 62;
        _tmp[0x3F] = 63;
        _tmp[0x40] = 64;
        _tmp[0x41] = 65;
        _tmp[0x42] = 66;
        _tmp[0x43] = 67;
        _tmp[0x44] = 68;
        _tmp[0x45] = 69;
        _tmp[0x46] = 70;
        _tmp[0x47] = 71;
        _tmp[0x48] = 72;
        _tmp[0x49] = 73;
        _tmp[0x4A] = 74;
        _tmp[0x4B] = 75;
        _tmp[0x4C] = 76;
        _tmp[0x4D] = 77;
        _tmp[0x4E] = 78;
        _tmp[0x4F] = 79;
        _tmp[0x50] = 80;
        _tmp[0x51] = 81;
        _tmp[0x52] = 82;
        _tmp[0x53] = 83;
        _tmp[0x54] = 84;
        _tmp[0x55] = 85;
        _tmp[0x56] = 86;
        _tmp[0x57] = 87;
        _tmp[0x58] = 88;
        _tmp[0x59] = 89;
        _tmp[0x5A] = 90;
        _tmp[0x5B] = 91;
        _tmp[0x5C] = 92;
        _tmp[0x5D] = 93;
        _tmp[0x5E] = 94;
        _tmp[0x5F] = 95;
        _tmp[0x60] = 96;
        _tmp[0x61] = 97;
        _tmp[0x62] = 98;
        _tmp[0x63] = 99;
        _tmp[0x64] = 100;
        _tmp[0x65] = 101;
        _tmp[0x66] = 102;
        _tmp[0x67] = 103;
        _tmp[0x68] = 104;
        _tmp[0x69] = 105;
        _tmp[0x6A] = 106;
        _tmp[0x6B] = 107;
        _tmp[0x6C] = 108;
        _tmp[0x6D] = 109;
        _tmp[0x6E] = 110;
        _tmp[0x6F] = 111;
        _tmp[0x70] = 112;
        _tmp[0x71] = 113;
        _tmp[0x72] = 114;
        _tmp[0x73] = 115;
        _tmp[0x74] = 116;
        _tmp[0x75] = 117;
        _tmp[0x76] = 118;
        _tmp[0x77] = 119;
        _tmp[0x78] = 120;
        _tmp[0x79] = 121;
        _tmp[0x7A] = 122;
        _tmp[0x7B] = 123;
        _tmp[0x7C] = 124;
        _tmp[0x7D] = 125;
        _tmp[0x7E] = 126;
        _tmp[0x7F] = 0x20;
        _tmp[0x80] = 0x20;
        _tmp[0x81] = 0x20;
        _tmp[0x82] = 0xffffff83;
        _tmp[0x83] = 0xffffff85;
        _tmp[0x84] = 0xffffff86;
        _tmp[0x85] = 0xffffff87;
        _tmp[0x86] = 0xffffff88;
        _tmp[0x87] = 0xffffff89;
        _tmp[0x88] = 0xffffff8a;
        _tmp[0x89] = 0x20;
        _tmp[0x8A] = 0xffffff8e;
        _tmp[0x8B] = 0xffffff8f;
        _tmp[0x8C] = 0xffffff90;
        _tmp[0x8D] = 0x20;
        _tmp[0x8E] = 0xffffff92;
        _tmp[0x8F] = 0xffffff93;
        _tmp[0x90] = 0xffffff94;
        _tmp[0x91] = 0x20;
        _tmp[0x92] = 0xffffff95;
        _tmp[0x93] = 0xffffff95;
        _tmp[0x94] = 0xffffff95;
        _tmp[0x95] = 0xffffff95;
        _tmp[0x96] = 0xffffff99;
        _tmp[0x97] = 0xffffff9a;
        _tmp[0x98] = 0xffffff9a;
        _tmp[0x99] = 0xffffff9c;
        _tmp[0x9A] = 0xffffff9a;
        _tmp[0x9B] = 0xffffff9e;
        _tmp[0x9C] = 0xffffff9f;
        _tmp[0x9D] = 0xffffff9f;
        _tmp[0x9E] = 0xffffff9f;
        _tmp[0x9F] = 0xffffff9f;
        _tmp[0xA0] = 0xffffffa3;
        _tmp[0xA1] = 0xffffffa4;
        _tmp[0xA2] = 0xffffffa4;
        _tmp[0xA3] = 0xffffffa4;
        _tmp[0xA4] = 0xffffffa4;
        _tmp[0xA5] = 0xffffffa8;
        _tmp[0xA6] = 0xffffffa9;
        _tmp[0xA7] = 0xffffffaa;
        _tmp[0xA8] = 0xffffffaa;
        _tmp[0xA9] = 0xffffffaa;
        _tmp[0xAA] = 0xffffffaa;
        _tmp[0xAB] = 0xffffffae;
        _tmp[0xAC] = 0xffffffaf;
        _tmp[0xAD] = 0x20;
        _tmp[0xAE] = 0xffffffb0;
        _tmp[0xAF] = 0xffffffb1;
        _tmp[0xB0] = 0x20;
        _tmp[0xB1] = 0x20;
        _tmp[0xB2] = 0x20;
        _tmp[0xB3] = 0x20;
        _tmp[0xB4] = 0x20;
        _tmp[0xB5] = 0x20;
        _tmp[0xB6] = 0x20;
        _tmp[0xB7] = 0x20;
        _tmp[0xB8] = 0x20;
        _tmp[0xB9] = 0x20;
        _tmp[0xBA] = 0x20;
        _tmp[0xBB] = 0x20;
        _tmp[0xBC] = 0x20;
        _tmp[0xBD] = 0x20;
        _tmp[0xBE] = 0x20;
        _tmp[0xBF] = 0x20;
        _tmp[0xC0] = 0x20;
        _tmp[0xC1] = 0x20;
        _tmp[0xC2] = 0x20;
        _tmp[0xC3] = 0x20;
        _tmp[0xC4] = 0x20;
        _tmp[0xC5] = 0x20;
        _tmp[0xC6] = 0x20;
        _tmp[0xC7] = 0x20;
        _tmp[0xC8] = 0x20;
        _tmp[0xC9] = 0x20;
        _tmp[0xCA] = 0x20;
        _tmp[0xCB] = 0x20;
        _tmp[0xCC] = 0x20;
        _tmp[0xCD] = 0x20;
        _tmp[0xCE] = 0x20;
        _tmp[0xCF] = 0x20;
        _tmp[0xD0] = 0x20;
        _tmp[0xD1] = 0x20;
        _tmp[0xD2] = 0x20;
        _tmp[0xD3] = 0x20;
        _tmp[0xD4] = 0x20;
        _tmp[0xD5] = 0x20;
        _tmp[0xD6] = 0x20;
        _tmp[0xD7] = 0x20;
        _tmp[0xD8] = 0x20;
        _tmp[0xD9] = 0x20;
        _tmp[0xDA] = 0x20;
        _tmp[0xDB] = 0x20;
        _tmp[0xDC] = 0x20;
        _tmp[0xDD] = 0x20;
        _tmp[0xDE] = 0x20;
        _tmp[0xDF] = 0x20;
        _tmp[0xE0] = 0x20;
        _tmp[0xE1] = 0xffffffb2;
        _tmp[0xE2] = 0xffffffb3;
        _tmp[0xE3] = 0xffffffb4;
        _tmp[0xE4] = 0xffffffb5;
        _tmp[0xE5] = 0xffffffb7;
        _tmp[0xE6] = 0xffffffb7;
        _tmp[0xE7] = 0xffffffb8;
        _tmp[0xE8] = 0xffffffb9;
        _tmp[0xE9] = 0x20;
        _tmp[0xEA] = 0xffffffbe;
        _tmp[0xEB] = 0xffffffbf;
        _tmp[0xEC] = 0xffffffc0;
        _tmp[0xED] = 0xffffffc1;
        _tmp[0xEE] = 0xffffffc2;
        _tmp[0xEF] = 0x20;
        _tmp[0xF0] = 0x20;
        _tmp[0xF1] = 0xffffffc6;
        _tmp[0xF2] = 0xffffffc7;
        _tmp[0xF3] = 0xffffffc8;
        _tmp[0xF4] = 0x20;
        _tmp[0xF5] = 0xffffffca;
        _tmp[0xF6] = 0xffffffcb;
        _tmp[0xF7] = 0xffffffcc;
        _tmp[0xF8] = 0x20;
        _tmp[0xF9] = 0xffffffcd;
        _tmp[0xFA] = 0x20;
        _tmp[0xFB] = 0x20;
        _tmp[0xFC] = 0x20;
        _tmp[0xFD] = 0x20;
        _tmp[0xFE] = 0x20;
        _tmp[0xFF] = 0x20;
        charMap = _tmp;
    }

    /**
     * Multiplier that sizes the codes and out arrays from a character or code count.
     */
    static final int charWidth = 4;
    /**
     * Extra zero slots added past the counted length in several buffers.
     */
    static final int nullBytes = 20;
}
