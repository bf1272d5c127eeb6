class TextDecoderFilter {
    private int[] charTable;
    private int primaryCount;
    private byte[] primaryMap;
    private int secondaryCount;
    private byte[] secondaryMap;
    private int symbolCount;
    private byte[] symbolMap;
    private int halfwidthCount = 8;
    private byte[] halfwidthMap = {110, 45, -127, 97, 97, -22, 105, 105, -20, 117, 117, -18, 101, 101, -14, 97, 105, -13, 111, 111, -10, 97, 117, -9};
    private int kanaCount = 1;
    private byte[] kanaMap = {82, 117, -17};
    private int extraCount = 2;
    private byte[] extraMap = {97, 109, -127, 82, 85, -17};
    private ThaiTextConverter byteClassifier = null;
    private int mode = 0;
    private int flag = 0;

    TextDecoderFilter(ThaiTextConverter converter) {
        int[] iArr = new int[128];
        iArr[8] = 8;
        iArr[9] = 9;
        iArr[10] = 10;
        iArr[11] = 11;
        iArr[12] = 12;
        iArr[13] = 13;
        iArr[14] = 14;
        iArr[15] = 15;
        iArr[16] = 16;
        iArr[32] = 32;
        iArr[33] = 33;
        iArr[34] = 34;
        iArr[35] = 35;
        iArr[36] = 36;
        iArr[37] = 37;
        iArr[38] = 38;
        iArr[39] = 39;
        iArr[40] = 40;
        iArr[41] = 41;
        iArr[42] = 42;
        iArr[43] = 43;
        iArr[44] = 44;
        iArr[45] = 45;
        iArr[46] = 46;
        iArr[47] = 47;
        iArr[48] = 48;
        iArr[49] = 49;
        iArr[50] = 50;
        iArr[51] = 51;
        iArr[52] = 52;
        iArr[53] = 53;
        iArr[54] = 54;
        iArr[55] = 55;
        iArr[56] = 56;
        iArr[57] = 57;
        iArr[58] = 58;
        iArr[59] = 59;
        iArr[60] = 60;
        iArr[61] = 61;
        iArr[62] = 62;
        iArr[63] = 63;
        iArr[64] = 64;
        iArr[65] = 132;
        iArr[66] = 169;
        iArr[67] = 151;
        iArr[68] = 158;
        iArr[69] = 139;
        iArr[70] = 169;
        iArr[71] = 148;
        iArr[72] = 232;
        iArr[73] = 134;
        iArr[74] = 153;
        iArr[75] = 146;
        iArr[76] = 226;
        iArr[77] = 128;
        iArr[78] = 160;
        iArr[79] = 143;
        iArr[80] = 167;
        iArr[81] = 130;
        iArr[82] = 175;
        iArr[83] = 231;
        iArr[84] = 156;
        iArr[85] = 136;
        iArr[86] = 228;
        iArr[87] = 228;
        iArr[88] = 32;
        iArr[89] = 173;
        iArr[90] = 227;
        iArr[91] = 91;
        iArr[92] = 92;
        iArr[93] = 93;
        iArr[94] = 129;
        iArr[95] = 250;
        iArr[96] = 96;
        iArr[97] = 131;
        iArr[98] = 169;
        iArr[99] = 146;
        iArr[100] = 163;
        iArr[101] = 138;
        iArr[102] = 169;
        iArr[103] = 148;
        iArr[104] = 232;
        iArr[105] = 133;
        iArr[106] = 153;
        iArr[107] = 146;
        iArr[108] = 225;
        iArr[109] = 171;
        iArr[110] = 165;
        iArr[111] = 142;
        iArr[112] = 167;
        iArr[113] = 146;
        iArr[114] = 174;
        iArr[115] = 231;
        iArr[116] = 161;
        iArr[117] = 135;
        iArr[118] = 228;
        iArr[119] = 228;
        iArr[120] = 32;
        iArr[121] = 172;
        iArr[122] = 227;
        iArr[123] = 123;
        iArr[124] = 124;
        iArr[125] = 125;
        iArr[126] = 244;
        iArr[127] = 127;
        this.charTable = iArr;
        this.primaryCount = 28;
        this.primaryMap = new byte[]{97, 97, -124, 105, 105, -122, 117, 117, -120, 101, 101, -117, 97, 105, -116, 111, 111, -113, 97, 117, -112, 107, 104, -109, 103, 104, -107, 110, 103, -106, 99, 104, -105, 106, 104, -102, 110, 106, -101, 116, 43, -100, 84, 104, -99, 100, 43, -98, 68, 104, -97, 110, 43, -96, 116, 104, -94, 100, 104, -92, 110, 45, -90, 112, 104, -88, 98, 104, -86, 114, 43, -81, 108, 43, -30, 115, 104, -27, 83, 104, -26, 67, 104, -104};
        this.secondaryCount = 2;
        this.secondaryMap = new byte[]{82, 105, -119, 82, 117, -119};
        this.symbolCount = 11;
        this.symbolMap = new byte[]{65, -22, 105, -21, 73, -20, 117, -19, 85, -18, 101, -15, 69, -14, 111, -11, 79, -10, 113, -13, 77, -128};
        this.byteClassifier = converter;
        this.mode = converter.unitLength();
        this.flag = 1;
        iArr[36] = 36;
        byte[] bArr = this.symbolMap;
        bArr[1] = -22;
        iArr[72] = 130;
        iArr[77] = 128;
        bArr[20] = 77;
        iArr[79] = 143;
        bArr[17] = -10;
        this.primaryMap[17] = -113;
        this.halfwidthMap[20] = -10;
        iArr[109] = 171;
        iArr[110] = 165;
        this.primaryMap[62] = -90;
        this.halfwidthMap[2] = -127;
        iArr[115] = 231;
        iArr[36] = 165;
        iArr[72] = 232;
        iArr[77] = 171;
        bArr[21] = -85;
        iArr[110] = 166;
        this.primaryMap[62] = -91;
        this.halfwidthMap[2] = -91;
        iArr[115] = 151;
        if (this.flag == 1) {
            iArr[116] = 156;
        }
    }

    int filterBytes(byte[] bArr, int i, byte[] bArr2, int i2, int i3) {
        int i4;
        byte b = 1;
        int i5 = 2;
        int i6 = i;
        int i7 = i2;
        while (i6 < i3) {
            int i8 = bArr[i6] & 0xff;
            if (i8 < 32) {
                if (i8 == 0) {
                    return i7 - i2;
                }
                if (i8 == 10 || i8 == 13) {
                    i4 = i7 + 1;
                    bArr2[i7] = (byte) i8;
                } else {
                    i4 = i7;
                }
                i6++;
                i7 = i4;
            } else if (i8 < 128) {
                int decodeChar = decodeChar(bArr, i6, bArr2, i7);
                int charClassOf = this.byteClassifier.charClassOf(bArr2[i7]);
                i6 += decodeChar;
                int i9 = i7 + 1;
                if (charClassOf == 2 || (this.mode == i5 && bArr2[i9 - 1] == -125)) {
                    if (i6 < i3) {
                        int decodeSymbol = decodeSymbol(bArr, i6, bArr2, i9);
                        if (decodeSymbol > 0) {
                            i6 += decodeSymbol;
                            i7 = i9 + 1;
                        } else if (bArr[i6] == 97) {
                            i6 += b;
                            i7 = i9;
                            b = 1;
                            i5 = 2;
                        } else {
                            // no following symbol: emit the placeholder marker
                            i7 = i9 + 1;
                            bArr2[i9] = -7;
                        }
                    } else {
                        bArr2[i9] = -7;
                        i7 = i9 + 1;
                    }
                    b = 1;
                    i5 = 2;
                } else {
                    i7 = i9;
                    b = 1;
                    i5 = 2;
                }
            } else {
                i6++;
            }
        }
        return i7 - i2;
    }

    int filterLine(byte[] bArr, int i, byte[] bArr2, int i2, int i3, int[] iArr) {
        byte b = 1;
        int i4 = i;
        int i5 = i2;
        int i6 = 2;
        while (i4 < i3) {
            int i7 = bArr[i4] & 0xff;
            if (i7 < 32) {
                if (i7 != 0 && i7 != 10 && i7 != 13) {
                    i4++;
                } else {
                    i4 += b;
                    bArr2[i5] = (byte) i7;
                    i5 += b;
                    iArr[0] = i4 - i;
                    return i5 - i2;
                }
            } else if (i7 < 128) {
                int decodeChar = decodeChar(bArr, i4, bArr2, i5);
                int charClassOf = this.byteClassifier.charClassOf(bArr2[i5]);
                i4 += decodeChar;
                int i8 = i5 + 1;
                if (charClassOf == i6 || (this.mode == i6 && bArr2[i8 - 1] == -125)) {
                    if (i4 < i3) {
                        int decodeSymbol2 = decodeSymbol(bArr, i4, bArr2, i8);
                        if (decodeSymbol2 > 0) {
                            i4 += decodeSymbol2;
                            i5 = i8 + 1;
                        } else if (bArr[i4] == 97) {
                            i4++;
                            i5 = i8;
                            b = 1;
                            i6 = 2;
                        } else {
                            i5 = i8 + 1;
                            bArr2[i8] = -7;
                        }
                    } else {
                        bArr2[i8] = -7;
                        i5 = i8 + 1;
                    }
                    b = 1;
                    i6 = 2;
                } else {
                    i5 = i8;
                    b = 1;
                    i6 = 2;
                }
            } else {
                i4++;
            }
        }
        iArr[0] = i4 - i;
        return i5 - i2;
    }

    int decodeChar(byte[] bArr, int i, byte[] bArr2, int i2) {
        if (i >= bArr.length) {
            return 0;
        }
        if (i < bArr.length - 1) {
            if (lookupPair(bArr[i], bArr[i + 1], this.primaryMap, this.primaryCount, bArr2, i2) == 1) {
                return 2;
            }
            if (this.mode == 2 && lookupPair(bArr[i], bArr[i + 1], this.secondaryMap, this.secondaryCount, bArr2, i2) == 1) {
                return 2;
            }
        }
        int i3 = bArr[i] & 0xff;
        bArr2[i2] = (byte) this.charTable[i3];
        return 1;
    }

    int decodeSymbol(byte[] bArr, int i, byte[] bArr2, int i2) {
        if (i >= bArr.length) {
            return 0;
        }
        if (i < bArr.length - 1) {
            if (lookupPair(bArr[i], bArr[i + 1], this.halfwidthMap, this.halfwidthCount, bArr2, i2) == 1) {
                return 2;
            }
            if (this.mode == 2) {
                if (lookupPair(bArr[i], bArr[i + 1], this.kanaMap, this.kanaCount, bArr2, i2) == 1) {
                    return 2;
                }
            } else if (this.mode == 3 && lookupPair(bArr[i], bArr[i + 1], this.extraMap, this.extraCount, bArr2, i2) == 1) {
                return 2;
            }
        }
        bArr2[i2] = ArrayUtil.mapByte(bArr[i], this.symbolMap, this.symbolCount);
        if (bArr2[i2] == bArr[i]) {
            return 0;
        }
        return 1;
    }

    int validLength(byte[] bArr, int i) {
        byte[] bArr2 = new byte[20];
        if (bArr[i] == 0) {
            return 0;
        }
        bArr = java.util.Arrays.copyOfRange(bArr, i, bArr.length);
        int i2 = ArrayUtil.cStringLength(bArr);
        for (int i3 = 1; i3 <= i2; i3++) {
            int i4 = bArr[i3 - 1] & 0xff;
            if (i4 <= 32 || i4 >= 128) {
                return i3;
            }
            int filterBytes = filterBytes(bArr, 0, bArr2, 0, i3);
            bArr2[filterBytes] = 0;
            this.byteClassifier.sequenceLength(bArr2, 0);
            if (this.byteClassifier.sequenceLength(bArr2, 0) < filterBytes) {
                return i3 - 1;
            }
        }
        return i2;
    }

    int filterBuffer(byte[] bArr, byte[] bArr2, int i) {
        int[] iArr = new int[2];
        int i2 = 0;
        int i3 = 0;
        while (i3 < i) {
            int filterLine = filterLine(bArr, i3, bArr2, i2, i, iArr);
            i3 += iArr[0];
            i2 += filterLine;
        }
        return i2;
    }

    // The map holds triples: two input bytes followed by their replacement byte.
    byte lookupPair(byte b, byte b2, byte[] bArr, int i, byte[] bArr2, int i2) {
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = i3 * 3;
            if (bArr[i4] == b && bArr[i4 + 1] == b2) {
                bArr2[i2] = bArr[i4 + 2];
                return (byte) 1;
            }
        }
        return (byte) 0;
    }
}
