/**
 * Converts ASCII text into a single-byte output code. Each printable byte becomes one output byte,
 * or a two-byte pair matched in a triple table does. A character that the converter puts in class
 * 2 may take one following sign byte. filterBytes and filterLine both run that loop, with
 * decodeChar and decodeSign doing the table lookups through lookupPair, and filterBuffer calls
 * filterLine repeatedly to cover a whole buffer one line at a time. validLength reuses filterBytes
 * on growing key prefixes and asks the converter how much of each result it accepts.
 */
class TextDecoderFilter {
    /**
     * Indexed by an input byte from 0 to 127; entries never assigned stay 0.
     */
    private int[] charTable;
    private int primaryCount;
    private byte[] primaryMap;
    private int secondaryCount;
    private byte[] secondaryMap;
    private int signCount;
    private byte[] signMap;
    /**
     * Each count is the number of triples lookupPair scans, so each array holds three bytes per
     * entry: 8 triples in 24 bytes here, 1 in 3 and 2 in 6 for the mode tables below.
     */
    private int signPairCount = 8;
    private byte[] signPairMap = {110, 45, -127, 97, 97, -22, 105, 105, -20, 117, 117, -18, 101, 101, -14, 97, 105, -13, 111, 111, -10, 97, 117, -9};
    private int modeTwoSignCount = 1;
    private byte[] modeTwoSignMap = {82, 117, -17};
    private int modeThreeSignCount = 2;
    private byte[] modeThreeSignMap = {97, 109, -127, 82, 85, -17};
    private ThaiTextConverter converter = null;
    /**
     * Set from converter.unitLength(); value 2 enables the secondary pairs and the mode-two sign
     * pairs, value 3 the mode-three sign pairs, any other value neither.
     */
    private int mode = 0;
    private int flag = 0;

    /**
     * The converter must not be null, since unitLength() is called here and charClassOf is used in
     * every filter pass.
     */
    TextDecoderFilter(ThaiTextConverter converter) {
        // Indices not listed stay 0, which covers 0 to 7 and 17 to 31.
        int[] table = new int[128];
        table[8] = 8;
        table[9] = 9;
        table[10] = 10;
        table[11] = 11;
        table[12] = 12;
        table[13] = 13;
        table[14] = 14;
        table[15] = 15;
        table[16] = 16;
        table[32] = 32;
        table[33] = 33;
        table[34] = 34;
        table[35] = 35;
        table[36] = 36;
        table[37] = 37;
        table[38] = 38;
        table[39] = 39;
        table[40] = 40;
        table[41] = 41;
        table[42] = 42;
        table[43] = 43;
        table[44] = 44;
        table[45] = 45;
        table[46] = 46;
        table[47] = 47;
        table[48] = 48;
        table[49] = 49;
        table[50] = 50;
        table[51] = 51;
        table[52] = 52;
        table[53] = 53;
        table[54] = 54;
        table[55] = 55;
        table[56] = 56;
        table[57] = 57;
        table[58] = 58;
        table[59] = 59;
        table[60] = 60;
        table[61] = 61;
        table[62] = 62;
        table[63] = 63;
        table[64] = 64;
        table[65] = 132;
        table[66] = 169;
        table[67] = 151;
        table[68] = 158;
        table[69] = 139;
        table[70] = 169;
        table[71] = 148;
        table[72] = 232;
        table[73] = 134;
        table[74] = 153;
        table[75] = 146;
        table[76] = 226;
        table[77] = 128;
        table[78] = 160;
        table[79] = 143;
        table[80] = 167;
        table[81] = 130;
        table[82] = 175;
        table[83] = 231;
        table[84] = 156;
        table[85] = 136;
        table[86] = 228;
        table[87] = 228;
        table[88] = 32;
        table[89] = 173;
        table[90] = 227;
        table[91] = 91;
        table[92] = 92;
        table[93] = 93;
        table[94] = 129;
        table[95] = 250;
        table[96] = 96;
        table[97] = 131;
        table[98] = 169;
        table[99] = 146;
        table[100] = 163;
        table[101] = 138;
        table[102] = 169;
        table[103] = 148;
        table[104] = 232;
        table[105] = 133;
        table[106] = 153;
        table[107] = 146;
        table[108] = 225;
        table[109] = 171;
        table[110] = 165;
        table[111] = 142;
        table[112] = 167;
        table[113] = 146;
        table[114] = 174;
        table[115] = 231;
        table[116] = 161;
        table[117] = 135;
        table[118] = 228;
        table[119] = 228;
        table[120] = 32;
        table[121] = 172;
        table[122] = 227;
        table[123] = 123;
        table[124] = 124;
        table[125] = 125;
        table[126] = 244;
        table[127] = 127;
        // The array is stored before the writes below, which still change it through the same
        // local reference.
        this.charTable = table;
        // 28 triples, so lookupPair reads the first 84 bytes of primaryMap.
        this.primaryCount = 28;
        this.primaryMap = new byte[]{97, 97, -124, 105, 105, -122, 117, 117, -120, 101, 101, -117, 97, 105, -116, 111, 111, -113, 97, 117, -112, 107, 104, -109, 103, 104, -107, 110, 103, -106, 99, 104, -105, 106, 104, -102, 110, 106, -101, 116, 43, -100, 84, 104, -99, 100, 43, -98, 68, 104, -97, 110, 43, -96, 116, 104, -94, 100, 104, -92, 110, 45, -90, 112, 104, -88, 98, 104, -86, 114, 43, -81, 108, 43, -30, 115, 104, -27, 83, 104, -26, 67, 104, -104};
        this.secondaryCount = 2;
        this.secondaryMap = new byte[]{82, 105, -119, 82, 117, -119};
        // signMap goes to ArrayUtil.mapByte with signCount instead of to lookupPair, so it is not
        // read as triples.
        this.signCount = 11;
        this.signMap = new byte[]{65, -22, 105, -21, 73, -20, 117, -19, 85, -18, 101, -15, 69, -14, 111, -11, 79, -10, 113, -13, 77, -128};
        this.converter = converter;
        this.mode = converter.unitLength();
        this.flag = 1;
        // Several indices of table, signs, primaryMap and signPairMap are written more than once
        // here; the last write to each index is the value that stays.
        table[36] = 36;
        byte[] signs = this.signMap;
        signs[1] = -22;
        table[72] = 130;
        table[77] = 128;
        signs[20] = 77;
        table[79] = 143;
        signs[17] = -10;
        this.primaryMap[17] = -113;
        this.signPairMap[20] = -10;
        table[109] = 171;
        table[110] = 165;
        this.primaryMap[62] = -90;
        this.signPairMap[2] = -127;
        table[115] = 231;
        table[36] = 165;
        table[72] = 232;
        table[77] = 171;
        signs[21] = -85;
        table[110] = 166;
        this.primaryMap[62] = -91;
        this.signPairMap[2] = -91;
        table[115] = 151;
        if (this.flag == 1) {
            table[116] = 156;
        }
    }

    /**
     * Returns the number of bytes written to dest. dest needs up to two bytes per input byte,
     * since a class-2 character with no sign after it takes one input byte and writes that byte
     * plus a marker.
     */
    int filterBytes(byte[] src, int srcPos, byte[] dest, int destPos, int srcEnd) {
        int sp = srcPos;
        int dp = destPos;
        while (sp < srcEnd) {
            // Masking to 0..255 keeps bytes from 128 up non-negative, so they fall to the skip
            // branch.
            int ch = src[sp] & 0xff;
            if (ch < 32) {
                // NUL ends the pass at once, even before srcEnd, and is not copied.
                if (ch == 0) {
                    return dp - destPos;
                }
                // Among control bytes only LF and CR are kept; tab and the rest are dropped.
                if (ch == 10 || ch == 13) {
                    dest[dp++] = (byte) ch;
                }
                sp++;
            } else if (ch < 128) {
                // decodeChar uses 2 bytes when the byte and the one after it match a pair, and
                // that check looks at the array length rather than srcEnd, so sp can end one past
                // srcEnd.
                int charLength = decodeChar(src, sp, dest, dp);
                int charClass = this.converter.charClassOf(dest[dp]);
                sp += charLength;
                int signPos = dp + 1;
                // signPos - 1 is the byte decodeChar just wrote; a sign is tried for class 2 or,
                // in mode 2, for that one output value.
                if (charClass == 2 || (this.mode == 2 && dest[signPos - 1] == -125)) {
                    if (sp < srcEnd) {
                        int signLength = decodeSign(src, sp, dest, signPos);
                        if (signLength > 0) {
                            sp += signLength;
                            dp = signPos + 1;
                        } else if (src[sp] == 97) {
                            sp++;
                            dp = signPos;
                        } else {
                            // no following symbol: emit the placeholder marker
                            dp = signPos + 1;
                            dest[signPos] = -7;
                        }
                    } else {
                        dest[signPos] = -7;
                        dp = signPos + 1;
                    }
                } else {
                    // Characters that take no sign use exactly one output byte, whether they came
                    // from one or two input bytes.
                    dp = signPos;
                }
            } else {
                // Bytes of 128 and above are dropped.
                sp++;
            }
        }
        return dp - destPos;
    }

    /**
     * Works like filterBytes but stops after the first NUL, LF or CR, which it copies, and stores
     * the input bytes used in consumed[0]. For input a, b, LF, c it returns after the LF with
     * consumed[0] = 3.
     */
    int filterLine(byte[] src, int srcPos, byte[] dest, int destPos, int srcEnd, int[] consumed) {
        int sp = srcPos;
        int dp = destPos;
        while (sp < srcEnd) {
            int ch = src[sp] & 0xff;
            if (ch < 32) {
                // Other control bytes are skipped without ending the line.
                if (ch != 0 && ch != 10 && ch != 13) {
                    sp++;
                } else {
                    sp++;
                    dest[dp++] = (byte) ch;
                    consumed[0] = sp - srcPos;
                    return dp - destPos;
                }
            } else if (ch < 128) {
                int charLength = decodeChar(src, sp, dest, dp);
                int charClass = this.converter.charClassOf(dest[dp]);
                sp += charLength;
                int signPos = dp + 1;
                if (charClass == 2 || (this.mode == 2 && dest[signPos - 1] == -125)) {
                    if (sp < srcEnd) {
                        int signLength = decodeSign(src, sp, dest, signPos);
                        if (signLength > 0) {
                            sp += signLength;
                            dp = signPos + 1;
                        } else if (src[sp] == 97) {
                            sp++;
                            dp = signPos;
                        } else {
                            dp = signPos + 1;
                            dest[signPos] = -7;
                        }
                    } else {
                        dest[signPos] = -7;
                        dp = signPos + 1;
                    }
                } else {
                    dp = signPos;
                }
            } else {
                sp++;
            }
        }
        // Reached only when no line end appeared before srcEnd.
        consumed[0] = sp - srcPos;
        return dp - destPos;
    }

    /**
     * Writes one byte at destPos and returns the input bytes used: 2 for a matched pair, 1
     * otherwise, and 0 only when pos is past the array.
     */
    int decodeChar(byte[] src, int pos, byte[] dest, int destPos) {
        if (pos >= src.length) {
            return 0;
        }
        // A pair needs a second byte in the array. Primary pairs are checked first, so a pair
        // found in both tables takes the primary value, and secondary pairs apply only in mode 2.
        if (pos < src.length - 1) {
            if (lookupPair(src[pos], src[pos + 1], this.primaryMap, this.primaryCount, dest, destPos) == 1) {
                return 2;
            }
            if (this.mode == 2 && lookupPair(src[pos], src[pos + 1], this.secondaryMap, this.secondaryCount, dest, destPos) == 1) {
                return 2;
            }
        }
        // The filters reach this only for bytes 32 to 127, inside the table's 128 entries.
        int ch = src[pos] & 0xff;
        dest[destPos] = (byte) this.charTable[ch];
        return 1;
    }

    /**
     * Returns 2 for a matched pair, 1 when mapByte yields a byte different from the input, and 0
     * otherwise. In the 0 case dest[destPos] still holds mapByte's result, so callers either move
     * past it or overwrite it.
     */
    int decodeSign(byte[] src, int pos, byte[] dest, int destPos) {
        if (pos >= src.length) {
            return 0;
        }
        if (pos < src.length - 1) {
            if (lookupPair(src[pos], src[pos + 1], this.signPairMap, this.signPairCount, dest, destPos) == 1) {
                return 2;
            }
            // The shared pair table is tried first, then at most one mode-specific table.
            if (this.mode == 2) {
                if (lookupPair(src[pos], src[pos + 1], this.modeTwoSignMap, this.modeTwoSignCount, dest, destPos) == 1) {
                    return 2;
                }
            } else if (this.mode == 3 && lookupPair(src[pos], src[pos + 1], this.modeThreeSignMap, this.modeThreeSignCount, dest, destPos) == 1) {
                return 2;
            }
        }
        dest[destPos] = ArrayUtil.mapByte(src[pos], this.signMap, this.signCount);
        // An unchanged byte means the input is not treated as a sign.
        if (dest[destPos] == src[pos]) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns how many leading bytes of keys from start are taken. The first byte at or below 32,
     * or at 128 or above, ends the scan and is counted. Otherwise counting stops before the first
     * prefix whose filtered codes the converter reports as longer than its accepted sequence.
     */
    int validLength(byte[] keys, int start) {
        byte[] codes = new byte[20];
        // A leading NUL gives 0 before any copy is made.
        if (keys[start] == 0) {
            return 0;
        }
        // The copy lets filterBytes work from index 0 on the tail alone.
        keys = java.util.Arrays.copyOfRange(keys, start, keys.length);
        int keyCount = ArrayUtil.cStringLength(keys);
        for (int count = 1; count <= keyCount; count++) {
            int ch = keys[count - 1] & 0xff;
            if (ch <= 32 || ch >= 128) {
                return count;
            }
            // Each pass re-filters the whole prefix, so a pair or sign spanning the last two bytes
            // is seen as one unit. For example, if the 1- and 2-byte prefixes pass and the 3-byte
            // prefix gives 3 codes while sequenceLength returns 2, the result is 2.
            int codeCount = filterBytes(keys, 0, codes, 0, count);
            // The terminator marks where the codes end for sequenceLength.
            codes[codeCount] = 0;
            if (this.converter.sequenceLength(codes, 0) < codeCount) {
                return count - 1;
            }
        }
        return keyCount;
    }

    /**
     * Returns the total bytes written to dest. While srcPos is inside src, each filterLine call
     * uses at least one input byte, so the loop always advances to length.
     */
    int filterBuffer(byte[] src, byte[] dest, int length) {
        // Only consumed[0] is read back.
        int[] consumed = new int[2];
        int destPos = 0;
        int srcPos = 0;
        while (srcPos < length) {
            int lineLength = filterLine(src, srcPos, dest, destPos, length, consumed);
            srcPos += consumed[0];
            destPos += lineLength;
        }
        return destPos;
    }

    // The map holds triples: two input bytes followed by their replacement byte.
    byte lookupPair(byte first, byte second, byte[] map, int count, byte[] dest, int destPos) {
        // Scans in table order, so the first matching triple wins; the return value is 1 for a
        // match and 0 for none.
        for (int i = 0; i < count; i++) {
            int entry = i * 3;
            if (map[entry] == first && map[entry + 1] == second) {
                dest[destPos] = map[entry + 2];
                return 1;
            }
        }
        return 0;
    }
}
