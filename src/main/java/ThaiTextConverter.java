class ThaiTextConverter {
    /**
     * Plain instance fields that convertUnitComposed compares input bytes against; vowelCodeA
     * (0xE8) also triggers the base override 0xAE there, and as the code after a partner it
     * selects the longer leading-vowel forms.
     */
    int vowelCodeA = 0xE8;
    /**
     * toneCodeA, toneCodeB and toneCodeC are always tested together: when one of them comes right
     * after a candidate pair, convertUnitComposed keeps the shorter output, e.g. 0x93 0xE8 0xD0
     * gives 0x93 alone instead of 0x93 0xEA.
     */
    int toneCodeA = 0xD0;
    int toneCodeB = 0xA8;
    int toneCodeC = 0xA9;
    /**
     * 0xE2 and 0xEE are the only codes whose one-byte decomposeTable record also holds a count at
     * offset 3, which sends them down the three-byte look-ahead in convertUnitComposed.
     */
    int leadingVowelCodeA = 0xE2;
    int leadingVowelCodeB = 0xEE;
    /**
     * vowelCodeB (0xF3) is the second byte of the pair baseCodeA vowelCodeB that
     * convertUnitComposed collapses to 0x90, and after leadingVowelCodeA and a partner it selects
     * the output 0xF7.
     */
    int vowelCodeB = 0xF3;
    /**
     * baseCodeA (0xF8) is checked first in convertUnitComposed, before its decomposeTable record
     * is consulted.
     */
    int baseCodeA = 0xF8;

    /**
     * Class of each byte value 0–255, read by combineWidth, sequenceLength, convertUnitComposed
     * and stripSpecials: 0 for every unlisted byte, including all of 0x00–0x7F, 1, 2 or 3 for the
     * listed high bytes, and 4 for 0xF9 alone. Only class-3 and class-4 bytes can have a nonzero
     * join width.
     */
    static final int[] charClassTable;
    /**
     * Position of each byte in combineWidthTable, or -1 for none; the bytes never assigned here
     * (0x80, 0x82 and 0x92) keep the default 0. combineWidth reads it only for class-3 and class-4
     * bytes.
     */
    static final int[] charIndexTable;
    /**
     * Width kind per charIndexTable position: 1 means convertUnit writes the joined byte after the
     * base, 2 means before it, 3 is handled per byte in convertUnit; unset slots hold 0, which
     * counts as no join.
     */
    static final int[] combineWidthTable;
    /**
     * Byte-to-byte substitution used by convertUnit: 0x01–0x7E map to themselves, 0x7F maps to
     * 0x20, the listed high bytes map to other codes, several of them to the same one, and every
     * unlisted byte, 0x00 included, maps to 0.
     */
    static final int[] charMapTable;

    static {
        // Filled in ascending runs; any byte not named keeps class 0, so ASCII text is a one-byte
        // unit in sequenceLength, is copied as is by stripSpecials and is never paired by
        // convertUnitComposed.
        charClassTable = new int[256];
        // 0x80 and 0x81 sit in class 3, so they can join a preceding base; 0x81 has width 1
        // through charIndexTable entry 1, and 0x80 also gets width 1 through its default entry 0.
        charClassTable[0x80] = 3;
        charClassTable[0x81] = 3;
        // 0x82–0x91 form class 1: sequenceLength treats such a leading byte as a one-byte unit,
        // and convertUnitComposed never pairs a class-1 base.
        charClassTable[0x82] = 1;
        charClassTable[0x83] = 1;
        charClassTable[0x84] = 1;
        charClassTable[0x85] = 1;
        charClassTable[0x86] = 1;
        charClassTable[0x87] = 1;
        charClassTable[0x88] = 1;
        charClassTable[0x89] = 1;
        charClassTable[0x8A] = 1;
        charClassTable[0x8B] = 1;
        charClassTable[0x8C] = 1;
        charClassTable[0x8D] = 1;
        charClassTable[0x8E] = 1;
        charClassTable[0x8F] = 1;
        charClassTable[0x90] = 1;
        charClassTable[0x91] = 1;
        // 0x92–0xAF are class 2: stripSpecials follows them with 0x83 unless a class-3 or class-4
        // byte comes next, and convertUnitComposed tries to pair them with the next code's record
        // byte.
        charClassTable[0x92] = 2;
        charClassTable[0x93] = 2;
        charClassTable[0x94] = 2;
        charClassTable[0x95] = 2;
        charClassTable[0x96] = 2;
        charClassTable[0x97] = 2;
        charClassTable[0x98] = 2;
        charClassTable[0x99] = 2;
        charClassTable[0x9A] = 2;
        charClassTable[0x9B] = 2;
        charClassTable[0x9C] = 2;
        charClassTable[0x9D] = 2;
        charClassTable[0x9E] = 2;
        charClassTable[0x9F] = 2;
        charClassTable[0xA0] = 2;
        charClassTable[0xA1] = 2;
        charClassTable[0xA2] = 2;
        charClassTable[0xA3] = 2;
        charClassTable[0xA4] = 2;
        charClassTable[0xA5] = 2;
        charClassTable[0xA6] = 2;
        charClassTable[0xA7] = 2;
        charClassTable[0xA8] = 2;
        charClassTable[0xA9] = 2;
        charClassTable[0xAA] = 2;
        charClassTable[0xAB] = 2;
        charClassTable[0xAC] = 2;
        charClassTable[0xAD] = 2;
        charClassTable[0xAE] = 2;
        charClassTable[0xAF] = 2;
        // 0xE1–0xE8 are class 2 as well; 0xE9 is skipped and stays class 0.
        charClassTable[0xE1] = 2;
        charClassTable[0xE2] = 2;
        charClassTable[0xE3] = 2;
        charClassTable[0xE4] = 2;
        charClassTable[0xE5] = 2;
        charClassTable[0xE6] = 2;
        charClassTable[0xE7] = 2;
        charClassTable[0xE8] = 2;
        // 0xEA–0xEF, 0xF1–0xF8, 0xFA and 0xFB are class 3; 0xF0 stays class 0 between the two
        // runs.
        charClassTable[0xEA] = 3;
        charClassTable[0xEB] = 3;
        charClassTable[0xEC] = 3;
        charClassTable[0xED] = 3;
        charClassTable[0xEE] = 3;
        charClassTable[0xEF] = 3;
        charClassTable[0xF1] = 3;
        charClassTable[0xF2] = 3;
        charClassTable[0xF3] = 3;
        charClassTable[0xF4] = 3;
        charClassTable[0xF5] = 3;
        charClassTable[0xF6] = 3;
        charClassTable[0xF7] = 3;
        charClassTable[0xF8] = 3;
        // 0xF9 is the only class-4 byte: stripSpecials drops it when it comes directly after a
        // class-2 byte, and combineWidth gives it width 1 through entry 16.
        charClassTable[0xF9] = 4;
        charClassTable[0xFA] = 3;
        charClassTable[0xFB] = 3;

        // -1 tells combineWidth a byte has no width entry; it is set for 0x00–0x7F, 0xB0–0xE0,
        // 0xE9, 0xF0 and 0xFC–0xFF.
        charIndexTable = new int[256];
        for (int i = 0; i <= 0x1f; i++)
            charIndexTable[i] = -1;
        charIndexTable[0x20] = -1;
        charIndexTable[0x21] = -1;
        charIndexTable[0x22] = -1;
        charIndexTable[0x23] = -1;
        charIndexTable[0x24] = -1;
        charIndexTable[0x25] = -1;
        charIndexTable[0x26] = -1;
        charIndexTable[0x27] = -1;
        charIndexTable[0x28] = -1;
        charIndexTable[0x29] = -1;
        charIndexTable[0x2a] = -1;
        charIndexTable[0x2b] = -1;
        charIndexTable[0x2c] = -1;
        charIndexTable[0x2d] = -1;
        charIndexTable[0x2e] = -1;
        charIndexTable[0x2f] = -1;
        charIndexTable[0x30] = -1;
        charIndexTable[0x31] = -1;
        charIndexTable[0x32] = -1;
        charIndexTable[0x33] = -1;
        charIndexTable[0x34] = -1;
        charIndexTable[0x35] = -1;
        charIndexTable[0x36] = -1;
        charIndexTable[0x37] = -1;
        charIndexTable[0x38] = -1;
        charIndexTable[0x39] = -1;
        charIndexTable[0x3a] = -1;
        charIndexTable[0x3b] = -1;
        charIndexTable[0x3c] = -1;
        charIndexTable[0x3d] = -1;
        charIndexTable[0x3e] = -1;
        charIndexTable[0x3f] = -1;
        charIndexTable[0x40] = -1;
        charIndexTable[0x41] = -1;
        charIndexTable[0x42] = -1;
        charIndexTable[0x43] = -1;
        charIndexTable[0x44] = -1;
        charIndexTable[0x45] = -1;
        charIndexTable[0x46] = -1;
        charIndexTable[0x47] = -1;
        charIndexTable[0x48] = -1;
        charIndexTable[0x49] = -1;
        charIndexTable[0x4a] = -1;
        charIndexTable[0x4b] = -1;
        charIndexTable[0x4c] = -1;
        charIndexTable[0x4d] = -1;
        charIndexTable[0x4e] = -1;
        charIndexTable[0x4f] = -1;
        charIndexTable[0x50] = -1;
        charIndexTable[0x51] = -1;
        charIndexTable[0x52] = -1;
        charIndexTable[0x53] = -1;
        charIndexTable[0x54] = -1;
        charIndexTable[0x55] = -1;
        charIndexTable[0x56] = -1;
        charIndexTable[0x57] = -1;
        charIndexTable[0x58] = -1;
        charIndexTable[0x59] = -1;
        charIndexTable[0x5a] = -1;
        charIndexTable[0x5b] = -1;
        charIndexTable[0x5c] = -1;
        charIndexTable[0x5d] = -1;
        charIndexTable[0x5e] = -1;
        charIndexTable[0x5f] = -1;
        charIndexTable[0x60] = -1;
        charIndexTable[0x61] = -1;
        charIndexTable[0x62] = -1;
        charIndexTable[0x63] = -1;
        charIndexTable[0x64] = -1;
        charIndexTable[0x65] = -1;
        charIndexTable[0x66] = -1;
        charIndexTable[0x67] = -1;
        charIndexTable[0x68] = -1;
        charIndexTable[0x69] = -1;
        charIndexTable[0x6a] = -1;
        charIndexTable[0x6b] = -1;
        charIndexTable[0x6c] = -1;
        charIndexTable[0x6d] = -1;
        charIndexTable[0x6e] = -1;
        charIndexTable[0x6f] = -1;
        charIndexTable[0x70] = -1;
        charIndexTable[0x71] = -1;
        charIndexTable[0x72] = -1;
        charIndexTable[0x73] = -1;
        charIndexTable[0x74] = -1;
        charIndexTable[0x75] = -1;
        charIndexTable[0x76] = -1;
        charIndexTable[0x77] = -1;
        charIndexTable[0x78] = -1;
        charIndexTable[0x79] = -1;
        charIndexTable[0x7a] = -1;
        charIndexTable[0x7b] = -1;
        charIndexTable[0x7c] = -1;
        charIndexTable[0x7d] = -1;
        charIndexTable[0x7e] = -1;
        charIndexTable[0x7f] = -1;
        // 0x81 and 0x83 both get 1, 0x84–0x91 count on to 15 and 0x93–0xAF count 1 to 29;
        // combineWidth returns before reading these for the class-1 and class-2 bytes among them,
        // so of this block only 0x81 is ever looked up.
        charIndexTable[0x81] = 0x1;
        charIndexTable[0x83] = 0x1;
        charIndexTable[0x84] = 0x02;
        charIndexTable[0x85] = 0x03;
        charIndexTable[0x86] = 0x04;
        charIndexTable[0x87] = 0x05;
        charIndexTable[0x88] = 0x06;
        charIndexTable[0x89] = 0x07;
        charIndexTable[0x8a] = 0x08;
        charIndexTable[0x8b] = 0x09;
        charIndexTable[0x8c] = 0x0a;
        charIndexTable[0x8d] = 0x0b;
        charIndexTable[0x8e] = 0x0c;
        charIndexTable[0x8f] = 0x0d;
        charIndexTable[0x90] = 0x0e;
        charIndexTable[0x91] = 0x0f;
        charIndexTable[0x93] = 0x01;
        charIndexTable[0x94] = 0x02;
        charIndexTable[0x95] = 0x03;
        charIndexTable[0x96] = 0x04;
        charIndexTable[0x97] = 0x05;
        charIndexTable[0x98] = 0x06;
        charIndexTable[0x99] = 0x07;
        charIndexTable[0x9a] = 0x08;
        charIndexTable[0x9b] = 0x09;
        charIndexTable[0x9c] = 0x0a;
        charIndexTable[0x9d] = 0x0b;
        charIndexTable[0x9e] = 0x0c;
        charIndexTable[0x9f] = 0x0d;
        charIndexTable[0xa0] = 0x0e;
        charIndexTable[0xa1] = 0x0f;
        charIndexTable[0xa2] = 0x10;
        charIndexTable[0xa3] = 0x11;
        charIndexTable[0xa4] = 0x12;
        charIndexTable[0xa5] = 0x13;
        charIndexTable[0xa6] = 0x14;
        charIndexTable[0xa7] = 0x15;
        charIndexTable[0xa8] = 0x16;
        charIndexTable[0xa9] = 0x17;
        charIndexTable[0xaa] = 0x18;
        charIndexTable[0xab] = 0x19;
        charIndexTable[0xac] = 0x1a;
        charIndexTable[0xad] = 0x1b;
        charIndexTable[0xae] = 0x1c;
        charIndexTable[0xaf] = 0x1d;
        charIndexTable[0xb0] = -1;
        charIndexTable[0xb1] = -1;
        charIndexTable[0xb2] = -1;
        charIndexTable[0xb3] = -1;
        charIndexTable[0xb4] = -1;
        charIndexTable[0xb5] = -1;
        charIndexTable[0xb6] = -1;
        charIndexTable[0xb7] = -1;
        charIndexTable[0xb8] = -1;
        charIndexTable[0xb9] = -1;
        charIndexTable[0xba] = -1;
        charIndexTable[0xbb] = -1;
        charIndexTable[0xbc] = -1;
        charIndexTable[0xbd] = -1;
        charIndexTable[0xbe] = -1;
        charIndexTable[0xbf] = -1;
        charIndexTable[0xc0] = -1;
        charIndexTable[0xc1] = -1;
        charIndexTable[0xc2] = -1;
        charIndexTable[0xc3] = -1;
        charIndexTable[0xc4] = -1;
        charIndexTable[0xc5] = -1;
        charIndexTable[0xc6] = -1;
        charIndexTable[0xc7] = -1;
        charIndexTable[0xc8] = -1;
        charIndexTable[0xc9] = -1;
        charIndexTable[0xca] = -1;
        charIndexTable[0xcb] = -1;
        charIndexTable[0xcc] = -1;
        charIndexTable[0xcd] = -1;
        charIndexTable[0xce] = -1;
        charIndexTable[0xcf] = -1;
        charIndexTable[0xd0] = -1;
        charIndexTable[0xd1] = -1;
        charIndexTable[0xd2] = -1;
        charIndexTable[0xd3] = -1;
        charIndexTable[0xd4] = -1;
        charIndexTable[0xd5] = -1;
        charIndexTable[0xd6] = -1;
        charIndexTable[0xd7] = -1;
        charIndexTable[0xd8] = -1;
        charIndexTable[0xd9] = -1;
        charIndexTable[0xda] = -1;
        charIndexTable[0xdb] = -1;
        charIndexTable[0xdc] = -1;
        charIndexTable[0xdd] = -1;
        charIndexTable[0xde] = -1;
        charIndexTable[0xdf] = -1;
        charIndexTable[0xe0] = -1;
        // 0xE1–0xE8 continue the count at 30–37, beyond combineWidthTable's 19 slots; they are
        // class 2, so combineWidth returns before using them, and raising their class would make
        // the lookup throw.
        charIndexTable[0xe1] = 0x1e;
        charIndexTable[0xe2] = 0x1f;
        charIndexTable[0xe3] = 0x20;
        charIndexTable[0xe4] = 0x21;
        charIndexTable[0xe5] = 0x22;
        charIndexTable[0xe6] = 0x23;
        charIndexTable[0xe7] = 0x24;
        charIndexTable[0xe8] = 0x25;
        charIndexTable[0xe9] = -1;
        // Class-3 and class-4 bytes get 2–18, all inside combineWidthTable: 0xEA–0xEF take 2–7 and
        // 0xF1–0xFB take 8–18 with 0xF0 set to -1; e.g. 0xF5 → 12 → width 3.
        charIndexTable[0xea] = 0x02;
        charIndexTable[0xeb] = 0x03;
        charIndexTable[0xec] = 0x04;
        charIndexTable[0xed] = 0x05;
        charIndexTable[0xee] = 0x06;
        charIndexTable[0xef] = 0x07;
        charIndexTable[0xf0] = -1;
        charIndexTable[0xf1] = 0x08;
        charIndexTable[0xf2] = 0x09;
        charIndexTable[0xf3] = 0x0a;
        charIndexTable[0xf4] = 0x0b;
        charIndexTable[0xf5] = 0x0c;
        charIndexTable[0xf6] = 0x0d;
        charIndexTable[0xf7] = 0x0e;
        charIndexTable[0xf8] = 0x0f;
        charIndexTable[0xf9] = 0x10;
        charIndexTable[0xfa] = 0x11;
        charIndexTable[0xfb] = 0x12;
        charIndexTable[0xfc] = -1;
        charIndexTable[0xfd] = -1;
        charIndexTable[0xfe] = -1;
        charIndexTable[0xff] = -1;

        // 19 slots, one for each index 0–18 a class-3 or class-4 byte can carry; slots 11, 17 and
        // 18 stay 0, so 0xF4, 0xFA and 0xFB report width 0 and are never joined to a base.
        combineWidthTable = new int[19];
        // Indices 0–7 (0x80, 0x81 and 0xEA–0xEF) have width 1.
        combineWidthTable[0] = 0x1;
        combineWidthTable[1] = 0x1;
        combineWidthTable[2] = 0x1;
        combineWidthTable[3] = 0x1;
        combineWidthTable[4] = 0x1;
        combineWidthTable[5] = 0x1;
        combineWidthTable[6] = 0x1;
        combineWidthTable[7] = 0x1;
        // Indices 8–10 (0xF1–0xF3) have width 2, which convertUnit writes before the base.
        combineWidthTable[8] = 0x2;
        combineWidthTable[9] = 0x2;
        combineWidthTable[10] = 0x2;
        // Indices 12–15 (0xF5–0xF8) have width 3.
        combineWidthTable[12] = 0x3;
        combineWidthTable[13] = 0x3;
        combineWidthTable[14] = 0x3;
        combineWidthTable[15] = 0x3;
        // Index 16 belongs to 0xF9, width 1.
        combineWidthTable[16] = 0x1;

        // The ASCII run is the identity, so convertUnit copies plain text byte for byte on its
        // default paths.
        charMapTable = new int[256];
        charMapTable[0x01] = 0x01;
        charMapTable[0x02] = 0x02;
        charMapTable[0x03] = 0x03;
        charMapTable[0x04] = 0x04;
        charMapTable[0x05] = 0x05;
        charMapTable[0x06] = 0x06;
        charMapTable[0x07] = 0x07;
        charMapTable[0x08] = 0x08;
        charMapTable[0x09] = 0x09;
        charMapTable[0x0a] = 0x0a;
        charMapTable[0x0b] = 0x0b;
        charMapTable[0x0c] = 0x0c;
        charMapTable[0x0d] = 0x0d;
        charMapTable[0x0e] = 0x0e;
        charMapTable[0x0f] = 0x0f;
        charMapTable[0x10] = 0x10;
        charMapTable[0x11] = 0x11;
        charMapTable[0x12] = 0x12;
        charMapTable[0x13] = 0x13;
        charMapTable[0x14] = 0x14;
        charMapTable[0x15] = 0x15;
        charMapTable[0x16] = 0x16;
        charMapTable[0x17] = 0x17;
        charMapTable[0x18] = 0x18;
        charMapTable[0x19] = 0x19;
        charMapTable[0x1a] = 0x1a;
        charMapTable[0x1b] = 0x1b;
        charMapTable[0x1c] = 0x1c;
        charMapTable[0x1d] = 0x1d;
        charMapTable[0x1e] = 0x1e;
        charMapTable[0x1f] = 0x1f;
        charMapTable[0x20] = 0x20;
        charMapTable[0x21] = 0x21;
        charMapTable[0x22] = 0x22;
        charMapTable[0x23] = 0x23;
        charMapTable[0x24] = 0x24;
        charMapTable[0x25] = 0x25;
        charMapTable[0x26] = 0x26;
        charMapTable[0x27] = 0x27;
        charMapTable[0x28] = 0x28;
        charMapTable[0x29] = 0x29;
        charMapTable[0x2a] = 0x2a;
        charMapTable[0x2b] = 0x2b;
        charMapTable[0x2c] = 0x2c;
        charMapTable[0x2d] = 0x2d;
        charMapTable[0x2e] = 0x2e;
        charMapTable[0x2f] = 0x2f;
        charMapTable[0x30] = 0x30;
        charMapTable[0x31] = 0x31;
        charMapTable[0x32] = 0x32;
        charMapTable[0x33] = 0x33;
        charMapTable[0x34] = 0x34;
        charMapTable[0x35] = 0x35;
        charMapTable[0x36] = 0x36;
        charMapTable[0x37] = 0x37;
        charMapTable[0x38] = 0x38;
        charMapTable[0x39] = 0x39;
        charMapTable[0x3a] = 0x3a;
        charMapTable[0x3b] = 0x3b;
        charMapTable[0x3c] = 0x3c;
        charMapTable[0x3d] = 0x3d;
        charMapTable[0x3e] = 0x3e;
        charMapTable[0x3f] = 0x3f;
        charMapTable[0x40] = 0x40;
        charMapTable[0x41] = 0x41;
        charMapTable[0x42] = 0x42;
        charMapTable[0x43] = 0x43;
        charMapTable[0x44] = 0x44;
        charMapTable[0x45] = 0x45;
        charMapTable[0x46] = 0x46;
        charMapTable[0x47] = 0x47;
        charMapTable[0x48] = 0x48;
        charMapTable[0x49] = 0x49;
        charMapTable[0x4a] = 0x4a;
        charMapTable[0x4b] = 0x4b;
        charMapTable[0x4c] = 0x4c;
        charMapTable[0x4d] = 0x4d;
        charMapTable[0x4e] = 0x4e;
        charMapTable[0x4f] = 0x4f;
        charMapTable[0x50] = 0x50;
        charMapTable[0x51] = 0x51;
        charMapTable[0x52] = 0x52;
        charMapTable[0x53] = 0x53;
        charMapTable[0x54] = 0x54;
        charMapTable[0x55] = 0x55;
        charMapTable[0x56] = 0x56;
        charMapTable[0x57] = 0x57;
        charMapTable[0x58] = 0x58;
        charMapTable[0x59] = 0x59;
        charMapTable[0x5a] = 0x5a;
        charMapTable[0x5b] = 0x5b;
        charMapTable[0x5c] = 0x5c;
        charMapTable[0x5d] = 0x5d;
        charMapTable[0x5e] = 0x5e;
        charMapTable[0x5f] = 0x5f;
        charMapTable[0x60] = 0x60;
        charMapTable[0x61] = 0x61;
        charMapTable[0x62] = 0x62;
        charMapTable[0x63] = 0x63;
        charMapTable[0x64] = 0x64;
        charMapTable[0x65] = 0x65;
        charMapTable[0x66] = 0x66;
        charMapTable[0x67] = 0x67;
        charMapTable[0x68] = 0x68;
        charMapTable[0x69] = 0x69;
        charMapTable[0x6a] = 0x6a;
        charMapTable[0x6b] = 0x6b;
        charMapTable[0x6c] = 0x6c;
        charMapTable[0x6d] = 0x6d;
        charMapTable[0x6e] = 0x6e;
        charMapTable[0x6f] = 0x6f;
        charMapTable[0x70] = 0x70;
        charMapTable[0x71] = 0x71;
        charMapTable[0x72] = 0x72;
        charMapTable[0x73] = 0x73;
        charMapTable[0x74] = 0x74;
        charMapTable[0x75] = 0x75;
        charMapTable[0x76] = 0x76;
        charMapTable[0x77] = 0x77;
        charMapTable[0x78] = 0x78;
        charMapTable[0x79] = 0x79;
        charMapTable[0x7a] = 0x7a;
        charMapTable[0x7b] = 0x7b;
        charMapTable[0x7c] = 0x7c;
        charMapTable[0x7d] = 0x7d;
        charMapTable[0x7e] = 0x7e;
        // 0x7F becomes a space (0x20) rather than passing through.
        charMapTable[0x7f] = 0x20;
        // High bytes with an entry get a different code; 0x80, 0x81, 0x89, 0x8D and 0x90 have none
        // and map to 0.
        charMapTable[0x82] = 0xfe;
        charMapTable[0x83] = 0xed;
        charMapTable[0x84] = 0xcd;
        charMapTable[0x85] = 0xac;
        charMapTable[0x86] = 0xbc;
        charMapTable[0x87] = 0xe3;
        charMapTable[0x88] = 0xc3;
        charMapTable[0x8a] = 0xf6;
        charMapTable[0x8b] = 0xd6;
        charMapTable[0x8c] = 0xc9;
        charMapTable[0x8e] = 0xf8;
        charMapTable[0x8f] = 0xd8;
        // 0x91 is the one high byte that maps to itself.
        charMapTable[0x91] = 0x91;
        // Many bytes share a target, e.g. 0x92–0x95 all give 0xE6 and 0xA1–0xA4 all give 0xEA, so
        // this mapping alone cannot be inverted.
        charMapTable[0x92] = 0xe6;
        charMapTable[0x93] = 0xe6;
        charMapTable[0x94] = 0xe6;
        charMapTable[0x95] = 0xe6;
        charMapTable[0x96] = 0xa7;
        charMapTable[0x97] = 0xf2;
        charMapTable[0x98] = 0xf2;
        charMapTable[0x99] = 0xa3;
        charMapTable[0x9a] = 0xf2;
        charMapTable[0x9b] = 0xa2;
        charMapTable[0x9c] = 0xec;
        charMapTable[0x9d] = 0xec;
        charMapTable[0x9e] = 0xec;
        charMapTable[0x9f] = 0xec;
        charMapTable[0xa0] = 0xfa;
        charMapTable[0xa1] = 0xea;
        charMapTable[0xa2] = 0xea;
        charMapTable[0xa3] = 0xea;
        charMapTable[0xa4] = 0xea;
        charMapTable[0xa5] = 0xe5;
        charMapTable[0xa6] = 0xe4;
        charMapTable[0xa7] = 0xe7;
        charMapTable[0xa8] = 0xe7;
        charMapTable[0xa9] = 0xe7;
        charMapTable[0xaa] = 0xe7;
        charMapTable[0xab] = 0xeb;
        charMapTable[0xac] = 0xe1;
        charMapTable[0xad] = 0xe1;
        charMapTable[0xae] = 0xf5;
        charMapTable[0xaf] = 0xf7;
        // 0xE1–0xE8, the class-2 bytes above 0xAF, also get entries; 0xE9, 0xEF, 0xF0, 0xF4, 0xF8
        // and 0xFA–0xFF map to 0.
        charMapTable[0xe1] = 0xf9;
        charMapTable[0xe2] = 0xf3;
        charMapTable[0xe3] = 0xc8;
        charMapTable[0xe4] = 0xf4;
        charMapTable[0xe5] = 0xdc;
        charMapTable[0xe6] = 0xdc;
        charMapTable[0xe7] = 0xa1;
        charMapTable[0xe8] = 0xc1;
        charMapTable[0xea] = 0xe8;
        charMapTable[0xeb] = 0xa8;
        charMapTable[0xec] = 0xa9;
        charMapTable[0xed] = 0xa6;
        charMapTable[0xee] = 0xf0;
        // 0xF1, 0xF5 and 0xF7 map to 0xE2 and 0xF2 and 0xF6 to 0xEE, the values of
        // leadingVowelCodeA and leadingVowelCodeB.
        charMapTable[0xf1] = 0xe2;
        charMapTable[0xf2] = 0xee;
        charMapTable[0xf3] = 0xe9;
        charMapTable[0xf5] = 0xe2;
        charMapTable[0xf6] = 0xee;
        charMapTable[0xf7] = 0xe2;
        // 0xF9 maps to 0xD0, the value of toneCodeA.
        charMapTable[0xf9] = 0xd0;
    }

    /**
     * Flat list consulted by convertUnit when the next byte is 0xED. Its even positions hold 33
     * bytes, 0x92–0xAF except 0x99 plus 0xE1–0xE4, matching dtPairCount, and each is followed by a
     * replacement, e.g. 146 (0x92) then 198 (0xC6).
     */
    static final int[] dtPairs = {146, 198, 147, 198, 148, 198, 149, 198, 151, 224, 152, 224, 154, 224, 156, 204, 157, 204, 158, 204, 159, 204, 161, 202, 162, 202, 163, 202, 164, 202, 167, 181, 168, 181, 169, 181, 170, 181, 175, 215, 150, 179, 155, 252, 160, 209, 165, 197, 171, 203, 166, 196, 172, 177, 173, 177, 174, 213, 225, 217, 228, 178, 227, 199, 226, 211};

    /**
     * Same 33 keys in the same order as dtPairs, each with its own replacement, consulted when the
     * next byte is 0xEE.
     */
    static final int[] ftPairs = {146, 212, 147, 212, 148, 212, 149, 212, 151, 206, 152, 206, 154, 206, 156, 222, 157, 222, 158, 222, 159, 222, 161, 173, 162, 173, 163, 173, 164, 173, 167, 183, 168, 183, 169, 183, 170, 183, 175, 174, 150, 186, 155, 187, 160, 189, 165, 191, 171, 223, 166, 219, 172, 185, 173, 185, 174, 165, 225, 251, 228, 180, 227, 190, 226, 241};

    // 7 bytes per input code: output length, then the output bytes
    byte[] decomposeTable;
    /**
     * Byte-to-byte map for stripBytes, filled by the last instance initializer; a 0 entry means
     * the byte is dropped.
     */
    byte[] stripTable;
    /**
     * 0xA1 - 0x80 = 33, the number of key and replacement pairs in the 66 ints of dtPairs.
     */
    final int dtPairCount = (0xa1 - 0x80);
    /**
     * Equal to dtPairCount because ftPairs has the same 33 keys.
     */
    final int ftPairCount = (0xa1 - 0x80);

    {
        // Records sit at ch * 7, so 256 codes take 1792 bytes. Codes 0x01–0x7E copy themselves,
        // 0x00 and 0x7F become 0x20, high codes become 0x20 or another single byte, and a few
        // become two to four bytes, e.g. 0xA4 → 0xE6 0xF9 0xAE 0xEC and 0xC2 → 0x92 0xF9 0xE6. In
        // the one-byte records for 0xE2 and 0xEE, offset 3 holds a count (3 and 2) followed by
        // 0xF1 0xF5 0xF7 and 0xF2 0xF6, the values convertUnitComposed chooses between.
        decomposeTable = new byte[256 * 7];
        (decomposeTable)[0] = 0x01;
        (decomposeTable)[1] = 0x20;
        (decomposeTable)[7] = 0x01;
        (decomposeTable)[8] = 0x01;
        (decomposeTable)[14] = 0x01;
        (decomposeTable)[15] = 0x02;
        (decomposeTable)[21] = 0x01;
        (decomposeTable)[22] = 0x03;
        (decomposeTable)[28] = 0x01;
        (decomposeTable)[29] = 0x04;
        (decomposeTable)[35] = 0x01;
        (decomposeTable)[36] = 0x05;
        (decomposeTable)[42] = 0x01;
        (decomposeTable)[43] = 0x06;
        (decomposeTable)[49] = 0x01;
        (decomposeTable)[50] = 0x07;
        (decomposeTable)[56] = 0x01;
        (decomposeTable)[57] = 0x08;
        (decomposeTable)[63] = 0x01;
        (decomposeTable)[64] = 0x09;
        (decomposeTable)[70] = 0x01;
        (decomposeTable)[71] = 0x0a;
        (decomposeTable)[77] = 0x01;
        (decomposeTable)[78] = 0x0b;
        (decomposeTable)[84] = 0x01;
        (decomposeTable)[85] = 0x0c;
        (decomposeTable)[91] = 0x01;
        (decomposeTable)[92] = 0x0d;
        (decomposeTable)[98] = 0x01;
        (decomposeTable)[99] = 0x0e;
        (decomposeTable)[105] = 0x01;
        (decomposeTable)[106] = 0x0f;
        (decomposeTable)[112] = 0x01;
        (decomposeTable)[113] = 0x10;
        (decomposeTable)[119] = 0x01;
        (decomposeTable)[120] = 0x11;
        (decomposeTable)[126] = 0x01;
        (decomposeTable)[127] = 0x12;
        (decomposeTable)[133] = 0x01;
        (decomposeTable)[134] = 0x13;
        (decomposeTable)[140] = 0x01;
        (decomposeTable)[141] = 0x14;
        (decomposeTable)[147] = 0x01;
        (decomposeTable)[148] = 0x15;
        (decomposeTable)[154] = 0x01;
        (decomposeTable)[155] = 0x16;
        (decomposeTable)[161] = 0x01;
        (decomposeTable)[162] = 0x17;
        (decomposeTable)[168] = 0x01;
        (decomposeTable)[169] = 0x18;
        (decomposeTable)[175] = 0x01;
        (decomposeTable)[176] = 0x19;
        (decomposeTable)[182] = 0x01;
        (decomposeTable)[183] = 0x1a;
        (decomposeTable)[189] = 0x01;
        (decomposeTable)[190] = 0x1b;
        (decomposeTable)[196] = 0x01;
        (decomposeTable)[197] = 0x1c;
        (decomposeTable)[203] = 0x01;
        (decomposeTable)[204] = 0x1d;
        (decomposeTable)[210] = 0x01;
        (decomposeTable)[211] = 0x1e;
        (decomposeTable)[217] = 0x01;
        (decomposeTable)[218] = 0x1f;
        (decomposeTable)[224] = 0x01;
        (decomposeTable)[225] = 0x20;
        (decomposeTable)[231] = 0x01;
        (decomposeTable)[232] = 0x21;
        (decomposeTable)[238] = 0x01;
        (decomposeTable)[239] = 0x22;
        (decomposeTable)[245] = 0x01;
        (decomposeTable)[246] = 0x23;
        (decomposeTable)[252] = 0x01;
        (decomposeTable)[253] = 0x24;
        (decomposeTable)[259] = 0x01;
        (decomposeTable)[260] = 0x25;
        (decomposeTable)[266] = 0x01;
        (decomposeTable)[267] = 0x26;
        (decomposeTable)[273] = 0x01;
        (decomposeTable)[274] = 0x27;
        (decomposeTable)[280] = 0x01;
        (decomposeTable)[281] = 0x28;
        (decomposeTable)[287] = 0x01;
        (decomposeTable)[288] = 0x29;
        (decomposeTable)[294] = 0x01;
        (decomposeTable)[295] = 0x2a;
        (decomposeTable)[301] = 0x01;
        (decomposeTable)[302] = 0x2b;
        (decomposeTable)[308] = 0x01;
        (decomposeTable)[309] = 0x2c;
        (decomposeTable)[315] = 0x01;
        (decomposeTable)[316] = 0x2d;
        (decomposeTable)[322] = 0x01;
        (decomposeTable)[323] = 0x2e;
        (decomposeTable)[329] = 0x01;
        (decomposeTable)[330] = 0x2f;
        (decomposeTable)[336] = 0x01;
        (decomposeTable)[337] = 0x30;
        (decomposeTable)[343] = 0x01;
        (decomposeTable)[344] = 0x31;
        (decomposeTable)[350] = 0x01;
        (decomposeTable)[351] = 0x32;
        (decomposeTable)[357] = 0x01;
        (decomposeTable)[358] = 0x33;
        (decomposeTable)[364] = 0x01;
        (decomposeTable)[365] = 0x34;
        (decomposeTable)[371] = 0x01;
        (decomposeTable)[372] = 0x35;
        (decomposeTable)[378] = 0x01;
        (decomposeTable)[379] = 0x36;
        (decomposeTable)[385] = 0x01;
        (decomposeTable)[386] = 0x37;
        (decomposeTable)[392] = 0x01;
        (decomposeTable)[393] = 0x38;
        (decomposeTable)[399] = 0x01;
        (decomposeTable)[400] = 0x39;
        (decomposeTable)[406] = 0x01;
        (decomposeTable)[407] = 0x3a;
        (decomposeTable)[413] = 0x01;
        (decomposeTable)[414] = 0x3b;
        (decomposeTable)[420] = 0x01;
        (decomposeTable)[421] = 0x3c;
        (decomposeTable)[427] = 0x01;
        (decomposeTable)[428] = 0x3d;
        (decomposeTable)[434] = 0x01;
        (decomposeTable)[435] = 0x3e;
        (decomposeTable)[441] = 0x01;
        (decomposeTable)[442] = 0x3f;
        (decomposeTable)[448] = 0x01;
        (decomposeTable)[449] = 0x40;
        (decomposeTable)[455] = 0x01;
        (decomposeTable)[456] = 0x41;
        (decomposeTable)[462] = 0x01;
        (decomposeTable)[463] = 0x42;
        (decomposeTable)[469] = 0x01;
        (decomposeTable)[470] = 0x43;
        (decomposeTable)[476] = 0x01;
        (decomposeTable)[477] = 0x44;
        (decomposeTable)[483] = 0x01;
        (decomposeTable)[484] = 0x45;
        (decomposeTable)[490] = 0x01;
        (decomposeTable)[491] = 0x46;
        (decomposeTable)[497] = 0x01;
        (decomposeTable)[498] = 0x47;
        (decomposeTable)[504] = 0x01;
        (decomposeTable)[505] = 0x48;
        (decomposeTable)[511] = 0x01;
        (decomposeTable)[512] = 0x49;
        (decomposeTable)[518] = 0x01;
        (decomposeTable)[519] = 0x4a;
        (decomposeTable)[525] = 0x01;
        (decomposeTable)[526] = 0x4b;
        (decomposeTable)[532] = 0x01;
        (decomposeTable)[533] = 0x4c;
        (decomposeTable)[539] = 0x01;
        (decomposeTable)[540] = 0x4d;
        (decomposeTable)[546] = 0x01;
        (decomposeTable)[547] = 0x4e;
        (decomposeTable)[553] = 0x01;
        (decomposeTable)[554] = 0x4f;
        (decomposeTable)[560] = 0x01;
        (decomposeTable)[561] = 0x50;
        (decomposeTable)[567] = 0x01;
        (decomposeTable)[568] = 0x51;
        (decomposeTable)[574] = 0x01;
        (decomposeTable)[575] = 0x52;
        (decomposeTable)[581] = 0x01;
        (decomposeTable)[582] = 0x53;
        (decomposeTable)[588] = 0x01;
        (decomposeTable)[589] = 0x54;
        (decomposeTable)[595] = 0x01;
        (decomposeTable)[596] = 0x55;
        (decomposeTable)[602] = 0x01;
        (decomposeTable)[603] = 0x56;
        (decomposeTable)[609] = 0x01;
        (decomposeTable)[610] = 0x57;
        (decomposeTable)[616] = 0x01;
        (decomposeTable)[617] = 0x58;
        (decomposeTable)[623] = 0x01;
        (decomposeTable)[624] = 0x59;
        (decomposeTable)[630] = 0x01;
        (decomposeTable)[631] = 0x5a;
        (decomposeTable)[637] = 0x01;
        (decomposeTable)[638] = 0x5b;
        (decomposeTable)[644] = 0x01;
        (decomposeTable)[645] = 0x5c;
        (decomposeTable)[651] = 0x01;
        (decomposeTable)[652] = 0x5d;
        (decomposeTable)[658] = 0x01;
        (decomposeTable)[659] = 0x5e;
        (decomposeTable)[665] = 0x01;
        (decomposeTable)[666] = 0x5f;
        (decomposeTable)[672] = 0x01;
        (decomposeTable)[673] = 0x60;
        (decomposeTable)[679] = 0x01;
        (decomposeTable)[680] = 0x61;
        (decomposeTable)[686] = 0x01;
        (decomposeTable)[687] = 0x62;
        (decomposeTable)[693] = 0x01;
        (decomposeTable)[694] = 0x63;
        (decomposeTable)[700] = 0x01;
        (decomposeTable)[701] = 0x64;
        (decomposeTable)[707] = 0x01;
        (decomposeTable)[708] = 0x65;
        (decomposeTable)[714] = 0x01;
        (decomposeTable)[715] = 0x66;
        (decomposeTable)[721] = 0x01;
        (decomposeTable)[722] = 0x67;
        (decomposeTable)[728] = 0x01;
        (decomposeTable)[729] = 0x68;
        (decomposeTable)[735] = 0x01;
        (decomposeTable)[736] = 0x69;
        (decomposeTable)[742] = 0x01;
        (decomposeTable)[743] = 0x6a;
        (decomposeTable)[749] = 0x01;
        (decomposeTable)[750] = 0x6b;
        (decomposeTable)[756] = 0x01;
        (decomposeTable)[757] = 0x6c;
        (decomposeTable)[763] = 0x01;
        (decomposeTable)[764] = 0x6d;
        (decomposeTable)[770] = 0x01;
        (decomposeTable)[771] = 0x6e;
        (decomposeTable)[777] = 0x01;
        (decomposeTable)[778] = 0x6f;
        (decomposeTable)[784] = 0x01;
        (decomposeTable)[785] = 0x70;
        (decomposeTable)[791] = 0x01;
        (decomposeTable)[792] = 0x71;
        (decomposeTable)[798] = 0x01;
        (decomposeTable)[799] = 0x72;
        (decomposeTable)[805] = 0x01;
        (decomposeTable)[806] = 0x73;
        (decomposeTable)[812] = 0x01;
        (decomposeTable)[813] = 0x74;
        (decomposeTable)[819] = 0x01;
        (decomposeTable)[820] = 0x75;
        (decomposeTable)[826] = 0x01;
        (decomposeTable)[827] = 0x76;
        (decomposeTable)[833] = 0x01;
        (decomposeTable)[834] = 0x77;
        (decomposeTable)[840] = 0x01;
        (decomposeTable)[841] = 0x78;
        (decomposeTable)[847] = 0x01;
        (decomposeTable)[848] = 0x79;
        (decomposeTable)[854] = 0x01;
        (decomposeTable)[855] = 0x7a;
        (decomposeTable)[861] = 0x01;
        (decomposeTable)[862] = 0x7b;
        (decomposeTable)[868] = 0x01;
        (decomposeTable)[869] = 0x7c;
        (decomposeTable)[875] = 0x01;
        (decomposeTable)[876] = 0x7d;
        (decomposeTable)[882] = 0x01;
        (decomposeTable)[883] = 0x7e;
        (decomposeTable)[889] = 0x01;
        (decomposeTable)[890] = 0x20;
        (decomposeTable)[896] = 0x01;
        (decomposeTable)[897] = 0x20;
        (decomposeTable)[903] = 0x01;
        (decomposeTable)[904] = 0x20;
        (decomposeTable)[910] = 0x01;
        (decomposeTable)[911] = 0x20;
        (decomposeTable)[917] = 0x01;
        (decomposeTable)[918] = 0x20;
        (decomposeTable)[924] = 0x01;
        (decomposeTable)[925] = 0x20;
        (decomposeTable)[931] = 0x01;
        (decomposeTable)[932] = 0x20;
        (decomposeTable)[938] = 0x01;
        (decomposeTable)[939] = 0x20;
        (decomposeTable)[945] = 0x01;
        (decomposeTable)[946] = 0x20;
        (decomposeTable)[952] = 0x01;
        (decomposeTable)[953] = 0x20;
        (decomposeTable)[959] = 0x01;
        (decomposeTable)[960] = 0x20;
        (decomposeTable)[966] = 0x01;
        (decomposeTable)[967] = 0x20;
        (decomposeTable)[973] = 0x01;
        (decomposeTable)[974] = 0x20;
        (decomposeTable)[980] = 0x01;
        (decomposeTable)[981] = 0x20;
        (decomposeTable)[987] = 0x01;
        (decomposeTable)[988] = 0x20;
        (decomposeTable)[994] = 0x01;
        (decomposeTable)[995] = 0x20;
        (decomposeTable)[1001] = 0x01;
        (decomposeTable)[1002] = 0x20;
        (decomposeTable)[1008] = 0x01;
        (decomposeTable)[1009] = 0x20;
        (decomposeTable)[1015] = 0x01;
        (decomposeTable)[1016] = (byte) 0x91;
        (decomposeTable)[1022] = 0x01;
        (decomposeTable)[1023] = (byte) 0x92;
        (decomposeTable)[1029] = 0x01;
        (decomposeTable)[1030] = (byte) 0x93;
        (decomposeTable)[1036] = 0x01;
        (decomposeTable)[1037] = (byte) 0x94;
        (decomposeTable)[1043] = 0x01;
        (decomposeTable)[1044] = 0x20;
        (decomposeTable)[1050] = 0x01;
        (decomposeTable)[1051] = 0x20;
        (decomposeTable)[1057] = 0x01;
        (decomposeTable)[1058] = 0x20;
        (decomposeTable)[1064] = 0x01;
        (decomposeTable)[1065] = 0x20;
        (decomposeTable)[1071] = 0x01;
        (decomposeTable)[1072] = 0x20;
        (decomposeTable)[1078] = 0x01;
        (decomposeTable)[1079] = 0x20;
        (decomposeTable)[1085] = 0x01;
        (decomposeTable)[1086] = 0x20;
        (decomposeTable)[1092] = 0x01;
        (decomposeTable)[1093] = 0x20;
        (decomposeTable)[1099] = 0x01;
        (decomposeTable)[1100] = 0x20;
        (decomposeTable)[1106] = 0x01;
        (decomposeTable)[1107] = 0x20;
        (decomposeTable)[1113] = 0x01;
        (decomposeTable)[1114] = 0x20;
        (decomposeTable)[1120] = 0x01;
        (decomposeTable)[1121] = 0x20;
        (decomposeTable)[1127] = 0x01;
        (decomposeTable)[1128] = (byte) 0xe7;
        (decomposeTable)[1134] = 0x01;
        (decomposeTable)[1135] = (byte) 0x9b;
        (decomposeTable)[1141] = 0x01;
        (decomposeTable)[1142] = (byte) 0x99;
        (decomposeTable)[1148] = 0x04;
        (decomposeTable)[1149] = (byte) 0xe6;
        (decomposeTable)[1150] = (byte) 0xf9;
        (decomposeTable)[1151] = (byte) 0xae;
        (decomposeTable)[1152] = (byte) 0xec;
        (decomposeTable)[1155] = 0x02;
        (decomposeTable)[1156] = (byte) 0xae;
        (decomposeTable)[1157] = (byte) 0xee;
        (decomposeTable)[1162] = 0x01;
        (decomposeTable)[1163] = (byte) 0xed;
        (decomposeTable)[1169] = 0x01;
        (decomposeTable)[1170] = (byte) 0x96;
        (decomposeTable)[1176] = 0x01;
        (decomposeTable)[1177] = (byte) 0xeb;
        (decomposeTable)[1183] = 0x01;
        (decomposeTable)[1184] = (byte) 0xec;
        (decomposeTable)[1190] = 0x01;
        (decomposeTable)[1191] = (byte) 0xf9;
        (decomposeTable)[1197] = 0x01;
        (decomposeTable)[1198] = 0x20;
        (decomposeTable)[1204] = 0x01;
        (decomposeTable)[1205] = (byte) 0x85;
        (decomposeTable)[1211] = 0x02;
        (decomposeTable)[1212] = (byte) 0xa1;
        (decomposeTable)[1213] = (byte) 0xee;
        (decomposeTable)[1218] = 0x02;
        (decomposeTable)[1219] = (byte) 0xaf;
        (decomposeTable)[1220] = (byte) 0xee;
        (decomposeTable)[1225] = 0x01;
        (decomposeTable)[1226] = 0x20;
        (decomposeTable)[1232] = 0x01;
        (decomposeTable)[1233] = 0x20;
        (decomposeTable)[1239] = 0x02;
        (decomposeTable)[1240] = (byte) 0xac;
        (decomposeTable)[1241] = (byte) 0xed;
        (decomposeTable)[1246] = 0x02;
        (decomposeTable)[1247] = (byte) 0xe4;
        (decomposeTable)[1248] = (byte) 0xed;
        (decomposeTable)[1253] = 0x02;
        (decomposeTable)[1254] = (byte) 0x96;
        (decomposeTable)[1255] = (byte) 0xed;
        (decomposeTable)[1260] = 0x02;
        (decomposeTable)[1261] = (byte) 0xe4;
        (decomposeTable)[1262] = (byte) 0xee;
        (decomposeTable)[1267] = 0x02;
        (decomposeTable)[1268] = (byte) 0xa7;
        (decomposeTable)[1269] = (byte) 0xed;
        (decomposeTable)[1274] = 0x01;
        (decomposeTable)[1275] = 0x20;
        (decomposeTable)[1281] = 0x02;
        (decomposeTable)[1282] = (byte) 0xa7;
        (decomposeTable)[1283] = (byte) 0xee;
        (decomposeTable)[1288] = 0x01;
        (decomposeTable)[1289] = 0x20;
        (decomposeTable)[1295] = 0x02;
        (decomposeTable)[1296] = (byte) 0xac;
        (decomposeTable)[1297] = (byte) 0xee;
        (decomposeTable)[1302] = 0x02;
        (decomposeTable)[1303] = (byte) 0x96;
        (decomposeTable)[1304] = (byte) 0xee;
        (decomposeTable)[1309] = 0x02;
        (decomposeTable)[1310] = (byte) 0x9b;
        (decomposeTable)[1311] = (byte) 0xee;
        (decomposeTable)[1316] = 0x01;
        (decomposeTable)[1317] = (byte) 0x86;
        (decomposeTable)[1323] = 0x02;
        (decomposeTable)[1324] = (byte) 0xa0;
        (decomposeTable)[1325] = (byte) 0xee;
        (decomposeTable)[1330] = 0x02;
        (decomposeTable)[1331] = (byte) 0xe3;
        (decomposeTable)[1332] = (byte) 0xee;
        (decomposeTable)[1337] = 0x02;
        (decomposeTable)[1338] = (byte) 0xa5;
        (decomposeTable)[1339] = (byte) 0xee;
        (decomposeTable)[1344] = 0x01;
        (decomposeTable)[1345] = 0x20;
        (decomposeTable)[1351] = 0x01;
        (decomposeTable)[1352] = (byte) 0xe8;
        (decomposeTable)[1358] = 0x03;
        (decomposeTable)[1359] = (byte) 0x92;
        (decomposeTable)[1360] = (byte) 0xf9;
        (decomposeTable)[1361] = (byte) 0xe6;
        (decomposeTable)[1365] = 0x01;
        (decomposeTable)[1366] = (byte) 0x88;
        (decomposeTable)[1372] = 0x02;
        (decomposeTable)[1373] = (byte) 0xa6;
        (decomposeTable)[1374] = (byte) 0xed;
        (decomposeTable)[1379] = 0x02;
        (decomposeTable)[1380] = (byte) 0xa5;
        (decomposeTable)[1381] = (byte) 0xed;
        (decomposeTable)[1386] = 0x02;
        (decomposeTable)[1387] = (byte) 0x92;
        (decomposeTable)[1388] = (byte) 0xed;
        (decomposeTable)[1393] = 0x02;
        (decomposeTable)[1394] = (byte) 0xe3;
        (decomposeTable)[1395] = (byte) 0xed;
        (decomposeTable)[1400] = 0x01;
        (decomposeTable)[1401] = (byte) 0xe3;
        (decomposeTable)[1407] = 0x01;
        (decomposeTable)[1408] = (byte) 0x8c;
        (decomposeTable)[1414] = 0x02;
        (decomposeTable)[1415] = (byte) 0xa1;
        (decomposeTable)[1416] = (byte) 0xed;
        (decomposeTable)[1421] = 0x02;
        (decomposeTable)[1422] = (byte) 0xab;
        (decomposeTable)[1423] = (byte) 0xed;
        (decomposeTable)[1428] = 0x02;
        (decomposeTable)[1429] = (byte) 0x9c;
        (decomposeTable)[1430] = (byte) 0xed;
        (decomposeTable)[1435] = 0x01;
        (decomposeTable)[1436] = (byte) 0x84;
        (decomposeTable)[1442] = 0x02;
        (decomposeTable)[1443] = (byte) 0x97;
        (decomposeTable)[1444] = (byte) 0xee;
        (decomposeTable)[1449] = 0x02;
        (decomposeTable)[1450] = (byte) 0x9c;
        (decomposeTable)[1451] = (byte) 0xec;
        (decomposeTable)[1456] = 0x01;
        (decomposeTable)[1457] = (byte) 0xf9;
        (decomposeTable)[1463] = 0x02;
        (decomposeTable)[1464] = (byte) 0xa0;
        (decomposeTable)[1465] = (byte) 0xed;
        (decomposeTable)[1470] = 0x01;
        (decomposeTable)[1471] = 0x20;
        (decomposeTable)[1477] = 0x02;
        (decomposeTable)[1478] = (byte) 0xe2;
        (decomposeTable)[1479] = (byte) 0xed;
        (decomposeTable)[1484] = 0x02;
        (decomposeTable)[1485] = (byte) 0x92;
        (decomposeTable)[1486] = (byte) 0xee;
        (decomposeTable)[1491] = 0x02;
        (decomposeTable)[1492] = (byte) 0xae;
        (decomposeTable)[1493] = (byte) 0xed;
        (decomposeTable)[1498] = 0x01;
        (decomposeTable)[1499] = (byte) 0x8b;
        (decomposeTable)[1505] = 0x02;
        (decomposeTable)[1506] = (byte) 0xaf;
        (decomposeTable)[1507] = (byte) 0xed;
        (decomposeTable)[1512] = 0x01;
        (decomposeTable)[1513] = (byte) 0x8f;
        (decomposeTable)[1519] = 0x02;
        (decomposeTable)[1520] = (byte) 0xe1;
        (decomposeTable)[1521] = (byte) 0xed;
        (decomposeTable)[1526] = 0x01;
        (decomposeTable)[1527] = 0x20;
        (decomposeTable)[1533] = 0x02;
        (decomposeTable)[1534] = (byte) 0xa6;
        (decomposeTable)[1535] = (byte) 0xee;
        (decomposeTable)[1540] = 0x01;
        (decomposeTable)[1541] = (byte) 0xe6;
        (decomposeTable)[1547] = 0x01;
        (decomposeTable)[1548] = 0x20;
        (decomposeTable)[1554] = 0x02;
        (decomposeTable)[1555] = (byte) 0x9c;
        (decomposeTable)[1556] = (byte) 0xee;
        (decomposeTable)[1561] = 0x02;
        (decomposeTable)[1562] = (byte) 0xab;
        (decomposeTable)[1563] = (byte) 0xee;
        (decomposeTable)[1568] = 0x02;
        (decomposeTable)[1569] = (byte) 0x97;
        (decomposeTable)[1570] = (byte) 0xed;
        (decomposeTable)[1575] = 0x01;
        (decomposeTable)[1576] = (byte) 0xac;
        (decomposeTable)[1582] = 0x01;
        (decomposeTable)[1583] = (byte) 0xf1;
        (decomposeTable)[1585] = 0x03;
        (decomposeTable)[1586] = (byte) 0xf1;
        (decomposeTable)[1587] = (byte) 0xf5;
        (decomposeTable)[1588] = (byte) 0xf7;
        (decomposeTable)[1589] = 0x01;
        (decomposeTable)[1590] = (byte) 0x87;
        (decomposeTable)[1596] = 0x01;
        (decomposeTable)[1597] = (byte) 0xa6;
        (decomposeTable)[1603] = 0x01;
        (decomposeTable)[1604] = (byte) 0xa5;
        (decomposeTable)[1610] = 0x01;
        (decomposeTable)[1611] = (byte) 0x92;
        (decomposeTable)[1617] = 0x01;
        (decomposeTable)[1618] = (byte) 0xa7;
        (decomposeTable)[1624] = 0x01;
        (decomposeTable)[1625] = (byte) 0xea;
        (decomposeTable)[1631] = 0x01;
        (decomposeTable)[1632] = (byte) 0xf3;
        (decomposeTable)[1638] = 0x01;
        (decomposeTable)[1639] = (byte) 0xa1;
        (decomposeTable)[1645] = 0x01;
        (decomposeTable)[1646] = (byte) 0xab;
        (decomposeTable)[1652] = 0x01;
        (decomposeTable)[1653] = (byte) 0x9c;
        (decomposeTable)[1659] = 0x01;
        (decomposeTable)[1660] = (byte) 0x83;
        (decomposeTable)[1666] = 0x01;
        (decomposeTable)[1667] = (byte) 0xf2;
        (decomposeTable)[1669] = 0x02;
        (decomposeTable)[1670] = (byte) 0xf2;
        (decomposeTable)[1671] = (byte) 0xf6;
        (decomposeTable)[1673] = 0x02;
        (decomposeTable)[1674] = (byte) 0x9c;
        (decomposeTable)[1675] = (byte) 0xeb;
        (decomposeTable)[1680] = 0x01;
        (decomposeTable)[1681] = (byte) 0xee;
        (decomposeTable)[1687] = 0x02;
        (decomposeTable)[1688] = (byte) 0xe2;
        (decomposeTable)[1689] = (byte) 0xee;
        (decomposeTable)[1694] = 0x01;
        (decomposeTable)[1695] = (byte) 0x97;
        (decomposeTable)[1701] = 0x01;
        (decomposeTable)[1702] = (byte) 0xe2;
        (decomposeTable)[1708] = 0x01;
        (decomposeTable)[1709] = (byte) 0xe4;
        (decomposeTable)[1715] = 0x01;
        (decomposeTable)[1716] = (byte) 0xae;
        (decomposeTable)[1722] = 0x01;
        (decomposeTable)[1723] = (byte) 0x8a;
        (decomposeTable)[1729] = 0x01;
        (decomposeTable)[1730] = (byte) 0xaf;
        (decomposeTable)[1736] = 0x01;
        (decomposeTable)[1737] = (byte) 0x8e;
        (decomposeTable)[1743] = 0x01;
        (decomposeTable)[1744] = (byte) 0xe1;
        (decomposeTable)[1750] = 0x01;
        (decomposeTable)[1751] = (byte) 0xa0;
        (decomposeTable)[1757] = 0x02;
        (decomposeTable)[1758] = (byte) 0xe1;
        (decomposeTable)[1759] = (byte) 0xee;
        (decomposeTable)[1764] = 0x02;
        (decomposeTable)[1765] = (byte) 0x9b;
        (decomposeTable)[1766] = (byte) 0xed;
        (decomposeTable)[1771] = 0x01;
        (decomposeTable)[1772] = 0x20;
        (decomposeTable)[1778] = 0x01;
        (decomposeTable)[1779] = (byte) 0x82;
        (decomposeTable)[1785] = 0x01;
        (decomposeTable)[1786] = 0x20;
    }

    // the argument is not used; the tables are filled by the instance initializers
    ThaiTextConverter(int ignored) {
    }

    /**
     * One byte per code unit, which is how every table here is indexed.
     */
    int unitLength() {
        return 1;
    }

    /**
     * Masking with 0xFF turns Java's signed bytes into 0–255, so 0x93 read as -109 still finds
     * class 2 instead of throwing.
     */
    int charClassOf(byte ch) {
        return charClassTable[ch & 0xFF];
    }

    /**
     * Takes an already unsigned code; values outside 0–255 throw ArrayIndexOutOfBoundsException.
     */
    int charClassOfCode(int ch) {
        return charClassTable[ch];
    }

    /**
     * Gives the join width of a byte that follows a base: 0 when it cannot join, else 1, 2 or 3
     * from combineWidthTable. Example: 0xF1 is class 3, charIndexTable gives 8, and
     * combineWidthTable[8] is 2.
     */
    int combineWidth(int ch) {
        // Classes 0–2 never join; returning here also keeps the large indices of the class-2 bytes
        // 0xE1–0xE8 away from combineWidthTable.
        if (charClassTable[ch] < 3)
            return 0;

        int pos;
        // -1 marks bytes without a width entry; ch must be 0–255 or the lookup throws.
        if ((pos = charIndexTable[ch]) < 0)
            return 0;

        return combineWidthTable[pos];
    }

    /**
     * Maps 0xEA–0xF8 through the first 15 entries of map, indexed by ch - 0xEA; e.g. 0xEA → 0x84
     * and 0xF1 → 0x8A, while 0xF0 and 0xF4 come back unchanged. Any other code is returned as is,
     * and the array is rebuilt on every call.
     */
    int mapToAlternate(int ch) {
        int[] map = {
                0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0xf0, 0x8a,
                0x8b, 0x8c, 0xf4, 0x8e, 0x8f, 0x90, 0x91, 0x83};

        if ((ch >= 0xea) && (ch < 0xf9))
            return map[ch - 0xea];

        return ch;
    }

    /**
     * Runs only the composing pass: the string becomes bytes, composeBytes rewrites them unit by
     * unit, and the result is turned back into a string without stripSpecials. The 4 * len buffer
     * suffices because each convertUnitComposed call consumes at least one byte and writes at most
     * four, the longest decomposeTable record.
     */
    public String decompose(String str) {
        byte[] src = ArrayUtil.stringToBytes(str);
        int len = src.length;
        byte[] comp = new byte[4 * len];
        int count = composeBytes(src, len, comp);
        return ArrayUtil.bytesToString(comp, 0, count);
    }

    /**
     * Same composing pass as decompose, then stripSpecials copies the result into the caller's
     * dest and returns the count written there. dest must hold up to twice the composed count,
     * since stripSpecials may add one 0x83 after every class-2 byte.
     */
    public int encodeToBytes(String str, byte[] dest) {
        byte[] src = ArrayUtil.stringToBytes(str);
        int len = src.length;
        byte[] comp = new byte[4 * len];
        int count = composeBytes(src, len, comp);
        // stripSpecials reads only the first count bytes of comp, the part composeBytes filled.
        return stripSpecials(count, comp, dest);
    }

    /**
     * Allocates four bytes per char of the input, calls encodeToBytes, and turns only the count
     * bytes it reports back into a string.
     */
    public String encode(String str) {
        byte[] dest = new byte[4 * str.length()];
        int count = encodeToBytes(str, dest);
        return ArrayUtil.bytesToString(dest, 0, count);
    }

    /**
     * Counts the source bytes one unit starting at pos takes, mirroring the 0xE6 0xF9 and 0x92
     * 0xF9 0xE6 checks and the width rule of convertUnit: 4 or 3 for the 0xE6 0xF9 patterns,
     * otherwise 1 or 2 depending on whether the next byte joins, or 3 or 4 after the 0x92 prefix.
     * src[pos + 1] is always read, and up to two more bytes when the first two are 0xE6 0xF9, so
     * the array must reach that far.
     */
    int sequenceLength(byte[] src, int pos) {
        int op = pos;
        // Bytes are masked to 0–255 before they index charMapTable and charClassTable.
        int ch0 = src[op++] & 0xFF;
        int ch0Code = charMapTable[ch0];

        int ch1 = src[op] & 0xFF;
        int ch1Code = charMapTable[ch1];

        // The four-byte test must come first because the three-byte pattern is its prefix; e.g.
        // 0xE6 0xF9 0xAE 0x41 fails the first test, passes the second and gives 3.
        if ((ch0 == 0xe6) && (ch1 == 0xf9) && (src[op + 1] == (byte) 0xae) && (src[op + 2] == (byte) 0xec))
            return 4;
        else if ((ch0 == 0xe6) && (ch1 == 0xf9) && (src[op + 1] == (byte) 0xae))
            return 3;
        // A leading byte of class 0 or 1, or a following byte of class 0–2, ends the unit after
        // one byte; e.g. 0x41 0xEA gives 1 and 0x93 0x94 gives 1.
        if ((charClassTable[ch0] <= 1) || (charClassTable[ch1] <= 2))
            return 1;

        // After 0x92 0xF9 0xE6 the unit skips the 0xF9 0xE6 pair and judges the byte after them
        // instead; e.g. 0x92 0xF9 0xE6 0xEA gives 4, and the result is 3 if the fourth byte has
        // width 0.
        if ((ch0 == 0x92) && (ch1 == 0xf9) && (src[op + 1] == (byte) 0xe6)) {
            ch0Code = 0xc2;
            op += 2;
            ch1 = src[op] & 0xFF;
            ch1Code = charMapTable[ch1];
        }

        // The empty then-branch leaves op alone for a width-0 byte; any positive width counts it,
        // so 0x93 0xEA (width 1) gives 2.
        if ((combineWidth(ch1) <= 0)) ;
        else
            op++;

        return op - pos;
    }

    /**
     * Converts one unit at src[pos] into dest at destPos, stores the source bytes consumed in
     * block[0] and returns the bytes written. Special sequences are tested first, each longer
     * pattern before its prefix, then the 0xED and 0xEE pair lookups, then the width rule with
     * charMapTable codes. src[pos + 1] is always read, so src must extend at least one byte past
     * the start of the last unit.
     */
    int convertUnit(byte[] src, int pos, byte[] dest, int destPos, int[] block) {
        int sp = pos;
        int dp = destPos;

        // ch0 and ch1 are what the tests compare; ch0Code and ch1Code are the charMapTable codes
        // most branches write.
        int ch0 = src[sp++] & 0xFF;
        int ch0Code = charMapTable[ch0];

        int ch1 = src[sp] & 0xFF;
        int ch1Code = charMapTable[ch1];

        // 0xE6 0xF9 0xAE 0xEC, the four bytes decomposeTable gives for 0xA4, collapse back to the
        // single byte 0xA4: 1 written, 4 consumed.
        if ((ch0 == 0xe6) && (ch1 == 0xf9) && (src[sp + 1] == (byte) 0xae) && (src[sp + 2] == (byte) 0xec)) {
            dest[dp] = (byte) 0xa4;
            block[0] = 4;
            return 1;
        }
        // The three-byte prefix of the pattern above writes 0xDC 0xD0 0xF5 and consumes 3; it must
        // stay after the four-byte test or that test could never match.
        if ((ch0 == 0xe6) && (ch1 == 0xf9) && (src[sp + 1] == (byte) 0xae)) {
            dest[dp++] = (byte) 0xdc;
            dest[dp++] = (byte) 0xd0;
            dest[dp] = (byte) 0xf5;
            block[0] = 3;
            return 3;
        }
        // 0x90 expands to 0xF8 0xF3, the pair convertUnitComposed collapses into 0x90; only the
        // one byte is consumed, whatever follows.
        if (ch0 == 0x90) {
            dest[dp++] = (byte) 0xf8;
            dest[dp] = (byte) 0xf3;
            block[0] = 1;
            return 2;
        }
        // 0x9C–0x9F followed by 0xEB or 0xEC fuse into one byte and consume 2; these are tested
        // before the 0xED and 0xEE lookups, and any other next byte falls through to them.
        if ((ch0 == 0x9c) || (ch0 == 0x9d) || (ch0 == 0x9e) || (ch0 == 0x9f)) {
            if (ch1 == 0xeb) {
                dest[dp] = (byte) 0xef;
                block[0] = 2;
                return 1;
            } else if (ch1 == 0xec) {
                dest[dp] = (byte) 0xcf;
                block[0] = 2;
                return 1;
            }
        }
        // A following 0xED is looked up with ch0 in dtPairs; a result other than ch0 counts as a
        // hit and is written as the single fused byte, consuming 2. Without a hit the unit
        // continues below with the same ch0 and ch1.
        if (ch1 == 0xed) {
            int paired = ArrayUtil.mapInt(ch0, dtPairs, dtPairCount);
            if (paired != ch0) {
                dest[dp] = (byte) paired;
                block[0] = 2;
                return 1;
            }
        }
        // Same as the 0xED case, with ftPairs for a following 0xEE.
        if (ch1 == 0xee) {
            int paired = ArrayUtil.mapInt(ch0, ftPairs, ftPairCount);
            if (paired != ch0) {
                dest[dp] = (byte) paired;
                block[0] = 2;
                return 1;
            }
        }

        // 0x92 0xF9 0xE6, the bytes decomposeTable gives for 0xC2, turn back into the base code
        // 0xC2; sp moves past 0xF9 0xE6 and the byte after them becomes ch1 for the width rule.
        // ch0 itself stays 0x92, so the next test cannot match.
        if ((ch0 == 0x92) && (ch1 == 0xf9) && (src[sp + 1] == (byte) 0xe6)) {
            ch0Code = 0xc2;
            sp += 2;
            ch1 = src[sp] & 0xFF;
            ch1Code = charMapTable[ch1];
        }

        // 0xA0, 0xA6, 0xE2 or 0xE7 followed by 0xF9 write the mapped base then 0xAA and consume 2,
        // ahead of the width rule that would otherwise join 0xF9 with width 1 as its mapped code
        // 0xD0.
        if (((ch0 == 0xa0) || (ch0 == 0xa6) || (ch0 == 0xe2) || (ch0 == 0xe7)) && (ch1 == 0xf9)) {
            dest[dp++] = (byte) ch0Code;
            dest[dp++] = (byte) 0xaa;
            block[0] = 2;
            return 2;
        }

        // Width rule: width 0 writes only the mapped base, width 1 writes base then mapped joiner,
        // width 2 writes the joiner first, and the width-3 bytes 0xF5, 0xF6 and 0xF7 are wrapped
        // in fixed bytes. E.g. 0x93 0xF1: width 2, so 0xE2 then 0xE6 are written and 2 consumed.
        if ((combineWidth(ch1) <= 0)) {
            dest[dp++] = (byte) ch0Code;
        } else if (combineWidth(ch1) == 0x01) {
            sp++;
            dest[dp++] = (byte) ch0Code;
            dest[dp++] = (byte) ch1Code;
        } else if (combineWidth(ch1) == 0x02) {
            sp++;
            dest[dp++] = (byte) ch1Code;
            dest[dp++] = (byte) ch0Code;
        } else if (ch1 == 0xf5) {
            sp++;
            dest[dp++] = (byte) 0xe2;
            dest[dp++] = (byte) ch0Code;
            dest[dp++] = (byte) 0xe8;
        } else if (ch1 == 0xf6) {
            sp++;
            dest[dp++] = (byte) 0xee;
            dest[dp++] = (byte) ch0Code;
            dest[dp++] = (byte) 0xe8;
        } else if (ch1 == 0xf7) {
            sp++;
            dest[dp++] = (byte) 0xe2;
            dest[dp++] = (byte) ch0Code;
            dest[dp++] = (byte) 0xf3;
        }

        // sp already passed ch0 and any joiner taken, so block[0] is at least 1, which keeps the
        // callers' loops moving; after the 0x92 prefix it is 3 or 4.
        block[0] = (sp - pos);
        return dp - destPos;
    }

    /**
     * Converts src up to the length ArrayUtil.cStringLength reports, then writes a 0 after the
     * output, so dest needs room for that extra byte.
     */
    int convertToTarget(byte[] src, byte[] dest) {
        int[] block = new int[2];
        int len = ArrayUtil.cStringLength(src);
        int sourcePos = 0;
        int destPos = 0;
        // Each convertUnit call consumes at least one byte, so sourcePos grows every pass and the
        // loop ends.
        while (sourcePos < len) {
            int count = convertUnit(src, sourcePos, dest, destPos, block);
            sourcePos += block[0];
            destPos += count;
        }
        // The 0 lands right after the last written byte and is not counted in the returned length.
        dest[destPos] = 0;
        return destPos;
    }

    /**
     * Like convertToTarget but bounded by the given len and without the trailing 0, so the
     * returned count covers the whole output; src must hold at least one byte past len because
     * convertUnit reads the byte after each unit start.
     */
    int convertRange(byte[] src, int len, byte[] dest) {
        int[] block = new int[2];
        int sourcePos = 0;
        int destPos = 0;
        while (sourcePos < len) {
            int count = convertUnit(src, sourcePos, dest, destPos, block);
            sourcePos += block[0];
            destPos += count;
        }
        return destPos;
    }

    /**
     * Composes one unit at src[pos] without ever reading at or past count: a code with a
     * multi-byte decomposeTable record is copied whole, and one with a one-byte record may be
     * fused with the next code's record byte according to their classes. Every branch sets
     * block[0] to at least 1 and writes at most four bytes.
     */
    int convertUnitComposed(byte[] src, int pos, int count, byte[] dest, int destPos, int[] block) {
        int value = 0;
        // Reset so no count from the previous unit survives.
        block[0] = 0;
        int sp = pos;
        int dp = destPos;

        int ch = src[sp++] & 0xFF;
        // baseCodeA then vowelCodeB (0xF8 0xF3) collapse to 0x90 and consume 2; the sp < count
        // check keeps the second read inside the input.
        if ((ch == baseCodeA) && (sp < count) && ((src[sp++] & 0xFF) == vowelCodeB)) {
            dest[dp] = (byte) 0x90;
            block[0] = 2;
            return 1;
        }
        // Record length: 1 leads to the pairing logic, anything else is copied whole.
        byte size = (byte) (decomposeTable[ch * 7]);
        if (size == 1) {
            // 0xE8 (vowelCodeA) uses 0xAE as base instead of its record byte 0xEA; every other
            // one-byte record gives its byte, read unsigned.
            int base = (ch == vowelCodeA) ? 0xae : decomposeTable[ch * 7 + 1] & 0xFF;
            int baseType = charClassTable[base];
            // Only class-2 and class-3 bases look at the next code, and only if one remains; class
            // 0 or 1 bases, such as plain ASCII, are written alone.
            if ((baseType > 1) && (sp < count)) {
                // The next code is judged by its own record: its first record byte toneBase and
                // that byte's class decide the pairing, even when the record is longer than one
                // byte.
                int tone = src[sp++] & 0xFF;
                int toneType = decomposeTable[tone * 7] & 0xFF;
                int toneBase = decomposeTable[tone * 7 + 1] & 0xFF;
                int toneBaseType = charClassTable[toneBase];
                // Class-2 base with a class-3 partner: the two are written in source order unless
                // one of the two exceptions below applies.
                if ((baseType == 2) && (toneBaseType == 3)) {
                    // A partner of width 2 is left for its own unit: only the base is written and
                    // 1 consumed. E.g. 0x93 0xE9: record 0xE9 is 0xF3, width 2, so 0x93 alone is
                    // written.
                    if (combineWidth(toneBase) == 2) {
                        dest[dp] = (byte) base;
                        block[0] = 1;
                        return 1;
                    }
                    // A partner 0xE8 followed by toneCodeA, toneCodeB or toneCodeC also stays
                    // unpaired; e.g. 0x93 0xE8 0xA8 writes only 0x93 and consumes 1, so 0xE8
                    // starts the next unit.
                    if (tone == vowelCodeA) {
                        if (sp < count)
                            if (((src[sp] & 0xFF) == toneCodeA) ||
                                    ((src[sp] & 0xFF) == toneCodeB) ||
                                    ((src[sp] & 0xFF) == toneCodeC)) {
                                dest[dp] = (byte) base;
                                block[0] = 1;
                                return 1;
                            }
                    }
                    // Default pairing: e.g. 0x93 0xE8 0x41 writes 0x93 0xEA (0xE8's record byte,
                    // not the 0xAE override) and consumes 2.
                    dest[dp++] = (byte) base;
                    dest[dp++] = (byte) toneBase;
                    block[0] = 2;
                    return 2;
                } else if ((baseType == 3) && (toneBaseType == 2)) {
                    if (decomposeTable[ch * 7 + 3] < 2) {
                        dest[dp++] = (byte) toneBase;
                        dest[dp++] = (byte) base;
                        block[0] = 2;
                        return 2;
                    }
                    // Only 0xE2 and 0xEE reach this point. next is the code after the partner and
                    // after the one beyond it; both stay 0 when the input ends first, which then
                    // selects the short forms.
                    int next = 0;
                    int after = 0;
                    if (sp < count)
                        next = src[sp++] & 0xFF;
                    if (sp < count)
                        after = src[sp] & 0xFF;
                    // For 0xE2: 0xF3 next gives 0xF7 and 0xE8 next gives 0xF5, each consuming 3,
                    // but only when after is not one of the three tone codes; otherwise 0xF1 with
                    // 2 consumed. E.g. 0xE2 0x93 0xF3 0x41 writes 0x93 0xF7.
                    if (ch == leadingVowelCodeA) {
                        if ((next == vowelCodeB) &&
                                (after != toneCodeA) &&
                                (after != toneCodeB) &&
                                (after != toneCodeC)) {
                            value = 0xf7;
                            block[0] = 3;
                        } else if ((next == vowelCodeA) &&
                                (after != toneCodeA) &&
                                (after != toneCodeB) &&
                                (after != toneCodeC)) {
                            value = 0xf5;
                            block[0] = 3;
                        } else {
                            value = 0xf1;
                            block[0] = 2;
                        }
                    } else if (ch == leadingVowelCodeB) {
                        if ((next == vowelCodeA) &&
                                (after != toneCodeA) &&
                                (after != toneCodeB) &&
                                (after != toneCodeC)) {
                            value = 0xf6;
                            block[0] = 3;
                        } else {
                            value = 0xf2;
                            block[0] = 2;
                        }
                    }
                    // The partner comes first, then the chosen variant; block[0] was already set
                    // in the branch above.
                    dest[dp++] = (byte) toneBase;
                    dest[dp++] = (byte) value;
                    return 2;
                } else {
                    dest[dp] = (byte) base;
                    block[0] = 1;
                    return 1;
                }
            } else {
                dest[dp] = (byte) base;
                block[0] = 1;
                return 1;
            }
        } else {
            System.arraycopy(decomposeTable, ch * 7 + 1, dest, dp, (int) size);
            block[0] = 1;
            return (int) size;
        }
    }

    /**
     * Composes src up to ArrayUtil.cStringLength(src), passing that length as count so no
     * look-ahead goes past it, then writes a 0 after the output; dest needs four bytes per input
     * byte plus that 0.
     */
    int composeAll(byte[] src, byte[] dest) {
        int[] block = new int[2];
        int len = ArrayUtil.cStringLength(src);
        int sourcePos = 0;
        int destPos = 0;
        // convertUnitComposed consumes at least one byte per call and never more than remain, so
        // the loop ends with sourcePos exactly at len.
        while (sourcePos < len) {
            int count = convertUnitComposed(src, sourcePos, len, dest, destPos, block);
            sourcePos += block[0];
            destPos += count;
        }
        // The 0 is not counted in the returned length.
        dest[destPos] = 0;
        return destPos;
    }

    /**
     * Bounded variant used by decompose and encodeToBytes: composes exactly len bytes, with len as
     * the look-ahead limit, and writes no terminator.
     */
    int composeBytes(byte[] src, int len, byte[] dest) {
        int[] block = new int[2];
        int sourcePos = 0;
        int destPos = 0;
        while (sourcePos < len) {
            int count = convertUnitComposed(src, sourcePos, len, dest, destPos, block);
            sourcePos += block[0];
            destPos += count;
        }
        return destPos;
    }

    /**
     * Copies src into dest while fixing what follows each class-2 byte: at the end of input or
     * before another class 0–2 byte it inserts 0x83, a following class-4 0xF9 is dropped, and a
     * following class-3 byte is copied along with the base. E.g. 0x93 0x41 → 0x93 0x83 0x41, 0x93
     * 0xF9 → 0x93, 0x93 0xEA → 0x93 0xEA. Output can reach 2 * len.
     */
    int stripSpecials(int len, byte[] src, byte[] dest) {
        int sourcePos = 0;
        int destPos = 0;
        while (sourcePos < len) {
            // The class is taken before copying; only class-2 bytes get the extra checks.
            int theClass = charClassOf(src[sourcePos]);
            // The byte itself is always copied; the checks below only decide what happens to the
            // one after it.
            dest[destPos++] = src[sourcePos++];
            if (theClass != 2)
                continue;
            // A class-2 byte at the very end still gets its 0x83, and the loop stops there.
            if (sourcePos >= len) {
                dest[destPos++] = (byte) 0x83;
                break;
            }
            // Inserting 0x83 leaves sourcePos alone, so the following byte is handled in the next
            // pass and, if it is class 2, gets its own check.
            if (charClassOf(src[sourcePos]) <= 2)
                dest[destPos++] = (byte) 0x83;
            else if (charClassOf(src[sourcePos]) == 0x04)
                sourcePos++;
            else
                dest[destPos++] = src[sourcePos++];
        }
        return destPos;
    }

    /**
     * Maps every byte of the string through stripTable and rebuilds a string from the bytes kept;
     * stripBytes writes at most one byte per input byte, so len + 10 always has room.
     */
    String strip(String str) {
        byte[] src = ArrayUtil.stringToBytes(str);
        int len = src.length;
        byte[] dest = new byte[len + 10];
        int count = stripBytes(src, len, dest);
        return ArrayUtil.bytesToString(dest, 0, count);
    }

    /**
     * Writes stripTable[ch] for each input byte and skips bytes whose entry is 0, so the count is
     * len minus the dropped bytes; e.g. 0x41 0xA0 0xA1 gives 0x41 0xFA, count 2.
     */
    int stripBytes(byte[] src, int len, byte[] dest) {
        int destPos = 0;

        for (int pos = 0; pos < len; pos++) {
            int ch = src[pos] & 0xFF;
            byte code = stripTable[ch];
            if (code != 0)
                dest[destPos++] = (byte) code;
        }
        return destPos;
    }

    {
        // Runs after decomposeTable's initializer and before the constructor body. Bytes 0x01–0x9F
        // map to themselves; 0x00, 0xA0, 0xAB, 0xAF, 0xB0, 0xB6, 0xB8, 0xC0, 0xD2, 0xDA, 0xDD,
        // 0xFD and 0xFF have no entry and are dropped by stripBytes.
        stripTable = new byte[256];
        stripTable[0x01] = 0x01;
        stripTable[0x02] = 0x02;
        stripTable[0x03] = 0x03;
        stripTable[0x04] = 0x04;
        stripTable[0x05] = 0x05;
        stripTable[0x06] = 0x06;
        stripTable[0x07] = 0x07;
        stripTable[0x08] = 0x08;
        stripTable[0x09] = 0x09;
        stripTable[0x0a] = 0x0a;
        stripTable[0x0b] = 0x0b;
        stripTable[0x0c] = 0x0c;
        stripTable[0x0d] = 0x0d;
        stripTable[0x0e] = 0x0e;
        stripTable[0x0f] = 0x0f;
        stripTable[0x10] = 0x10;
        stripTable[0x11] = 0x11;
        stripTable[0x12] = 0x12;
        stripTable[0x13] = 0x13;
        stripTable[0x14] = 0x14;
        stripTable[0x15] = 0x15;
        stripTable[0x16] = 0x16;
        stripTable[0x17] = 0x17;
        stripTable[0x18] = 0x18;
        stripTable[0x19] = 0x19;
        stripTable[0x1a] = 0x1a;
        stripTable[0x1b] = 0x1b;
        stripTable[0x1c] = 0x1c;
        stripTable[0x1d] = 0x1d;
        stripTable[0x1e] = 0x1e;
        stripTable[0x1f] = 0x1f;
        stripTable[0x20] = 0x20;
        stripTable[0x21] = 0x21;
        stripTable[0x22] = 0x22;
        stripTable[0x23] = 0x23;
        stripTable[0x24] = 0x24;
        stripTable[0x25] = 0x25;
        stripTable[0x26] = 0x26;
        stripTable[0x27] = 0x27;
        stripTable[0x28] = 0x28;
        stripTable[0x29] = 0x29;
        stripTable[0x2a] = 0x2a;
        stripTable[0x2b] = 0x2b;
        stripTable[0x2c] = 0x2c;
        stripTable[0x2d] = 0x2d;
        stripTable[0x2e] = 0x2e;
        stripTable[0x2f] = 0x2f;
        stripTable[0x30] = 0x30;
        stripTable[0x31] = 0x31;
        stripTable[0x32] = 0x32;
        stripTable[0x33] = 0x33;
        stripTable[0x34] = 0x34;
        stripTable[0x35] = 0x35;
        stripTable[0x36] = 0x36;
        stripTable[0x37] = 0x37;
        stripTable[0x38] = 0x38;
        stripTable[0x39] = 0x39;
        stripTable[0x3a] = 0x3a;
        stripTable[0x3b] = 0x3b;
        stripTable[0x3c] = 0x3c;
        stripTable[0x3d] = 0x3d;
        stripTable[0x3e] = 0x3e;
        stripTable[0x3f] = 0x3f;
        stripTable[0x40] = 0x40;
        stripTable[0x41] = 0x41;
        stripTable[0x42] = 0x42;
        stripTable[0x43] = 0x43;
        stripTable[0x44] = 0x44;
        stripTable[0x45] = 0x45;
        stripTable[0x46] = 0x46;
        stripTable[0x47] = 0x47;
        stripTable[0x48] = 0x48;
        stripTable[0x49] = 0x49;
        stripTable[0x4a] = 0x4a;
        stripTable[0x4b] = 0x4b;
        stripTable[0x4c] = 0x4c;
        stripTable[0x4d] = 0x4d;
        stripTable[0x4e] = 0x4e;
        stripTable[0x4f] = 0x4f;
        stripTable[0x50] = 0x50;
        stripTable[0x51] = 0x51;
        stripTable[0x52] = 0x52;
        stripTable[0x53] = 0x53;
        stripTable[0x54] = 0x54;
        stripTable[0x55] = 0x55;
        stripTable[0x56] = 0x56;
        stripTable[0x57] = 0x57;
        stripTable[0x58] = 0x58;
        stripTable[0x59] = 0x59;
        stripTable[0x5a] = 0x5a;
        stripTable[0x5b] = 0x5b;
        stripTable[0x5c] = 0x5c;
        stripTable[0x5d] = 0x5d;
        stripTable[0x5e] = 0x5e;
        stripTable[0x5f] = 0x5f;
        stripTable[0x60] = 0x60;
        stripTable[0x61] = 0x61;
        stripTable[0x62] = 0x62;
        stripTable[0x63] = 0x63;
        stripTable[0x64] = 0x64;
        stripTable[0x65] = 0x65;
        stripTable[0x66] = 0x66;
        stripTable[0x67] = 0x67;
        stripTable[0x68] = 0x68;
        stripTable[0x69] = 0x69;
        stripTable[0x6a] = 0x6a;
        stripTable[0x6b] = 0x6b;
        stripTable[0x6c] = 0x6c;
        stripTable[0x6d] = 0x6d;
        stripTable[0x6e] = 0x6e;
        stripTable[0x6f] = 0x6f;
        stripTable[0x70] = 0x70;
        stripTable[0x71] = 0x71;
        stripTable[0x72] = 0x72;
        stripTable[0x73] = 0x73;
        stripTable[0x74] = 0x74;
        stripTable[0x75] = 0x75;
        stripTable[0x76] = 0x76;
        stripTable[0x77] = 0x77;
        stripTable[0x78] = 0x78;
        stripTable[0x79] = 0x79;
        stripTable[0x7a] = 0x7a;
        stripTable[0x7b] = 0x7b;
        stripTable[0x7c] = 0x7c;
        stripTable[0x7d] = 0x7d;
        stripTable[0x7e] = 0x7e;
        stripTable[0x7f] = 0x7f;
        stripTable[0x80] = (byte) 0x80;
        stripTable[0x81] = (byte) 0x81;
        stripTable[0x82] = (byte) 0x82;
        stripTable[0x83] = (byte) 0x83;
        stripTable[0x84] = (byte) 0x84;
        stripTable[0x85] = (byte) 0x85;
        stripTable[0x86] = (byte) 0x86;
        stripTable[0x87] = (byte) 0x87;
        stripTable[0x88] = (byte) 0x88;
        stripTable[0x89] = (byte) 0x89;
        stripTable[0x8a] = (byte) 0x8a;
        stripTable[0x8b] = (byte) 0x8b;
        stripTable[0x8c] = (byte) 0x8c;
        stripTable[0x8d] = (byte) 0x8d;
        stripTable[0x8e] = (byte) 0x8e;
        stripTable[0x8f] = (byte) 0x8f;
        stripTable[0x90] = (byte) 0x90;
        stripTable[0x91] = (byte) 0x91;
        stripTable[0x92] = (byte) 0x92;
        stripTable[0x93] = (byte) 0x93;
        stripTable[0x94] = (byte) 0x94;
        stripTable[0x95] = (byte) 0x95;
        stripTable[0x96] = (byte) 0x96;
        stripTable[0x97] = (byte) 0x97;
        stripTable[0x98] = (byte) 0x98;
        stripTable[0x99] = (byte) 0x99;
        stripTable[0x9a] = (byte) 0x9a;
        stripTable[0x9b] = (byte) 0x9b;
        stripTable[0x9c] = (byte) 0x9c;
        stripTable[0x9d] = (byte) 0x9d;
        stripTable[0x9e] = (byte) 0x9e;
        stripTable[0x9f] = (byte) 0x9f;
        // From 0xA1 on bytes map to other codes, and two sources can share a target, e.g. 0xAA and
        // 0xD0 both give 0xA2, so the mapping cannot be reversed.
        stripTable[0xa1] = (byte) 0xfa;
        stripTable[0xa2] = (byte) 0xeb;
        stripTable[0xa3] = (byte) 0xfc;
        stripTable[0xa4] = (byte) 0xff;
        stripTable[0xa5] = (byte) 0xcf;
        stripTable[0xa6] = (byte) 0xa7;
        stripTable[0xa7] = (byte) 0xe9;
        stripTable[0xa8] = (byte) 0xa4;
        stripTable[0xa9] = (byte) 0xa6;
        stripTable[0xaa] = (byte) 0xa2;
        stripTable[0xac] = (byte) 0xde;
        stripTable[0xad] = (byte) 0xc9;
        stripTable[0xae] = (byte) 0xda;
        stripTable[0xb1] = (byte) 0xbb;
        stripTable[0xb2] = (byte) 0xbe;
        stripTable[0xb3] = (byte) 0xb1;
        stripTable[0xb4] = (byte) 0xd7;
        stripTable[0xb5] = (byte) 0xb9;
        stripTable[0xb7] = (byte) 0xcc;
        stripTable[0xb9] = (byte) 0xce;
        stripTable[0xba] = (byte) 0xc4;
        stripTable[0xbb] = (byte) 0xc6;
        stripTable[0xbc] = (byte) 0xdf;
        stripTable[0xbd] = (byte) 0xc8;
        stripTable[0xbe] = (byte) 0xd8;
        stripTable[0xbf] = (byte) 0xcb;
        stripTable[0xc1] = (byte) 0xfd;
        stripTable[0xc2] = (byte) 0xfe;
        stripTable[0xc3] = (byte) 0xe1;
        stripTable[0xc4] = (byte) 0xc2;
        stripTable[0xc5] = (byte) 0xb8;
        stripTable[0xc6] = (byte) 0xb0;
        stripTable[0xc7] = (byte) 0xbf;
        stripTable[0xc8] = (byte) 0xf6;
        stripTable[0xc9] = (byte) 0xe4;
        stripTable[0xca] = (byte) 0xb6;
        stripTable[0xcb] = (byte) 0xba;
        stripTable[0xcc] = (byte) 0xb4;
        stripTable[0xcd] = (byte) 0xdd;
        stripTable[0xce] = (byte) 0xc5;
        stripTable[0xcf] = (byte) 0xaf;
        stripTable[0xd0] = (byte) 0xa2;
        stripTable[0xd1] = (byte) 0xb5;
        stripTable[0xd3] = (byte) 0xc0;
        stripTable[0xd4] = (byte) 0xc3;
        stripTable[0xd5] = (byte) 0xbc;
        stripTable[0xd6] = (byte) 0xe3;
        stripTable[0xd7] = (byte) 0xc1;
        stripTable[0xd8] = (byte) 0xe6;
        stripTable[0xd9] = (byte) 0xbd;
        stripTable[0xdb] = (byte) 0xdb;
        stripTable[0xdc] = (byte) 0xfb;
        stripTable[0xde] = (byte) 0xc7;
        stripTable[0xdf] = (byte) 0xcd;
        stripTable[0xe0] = (byte) 0xb2;
        stripTable[0xe1] = (byte) 0xf2;
        stripTable[0xe2] = (byte) 0xaa;
        stripTable[0xe3] = (byte) 0xe0;
        stripTable[0xe4] = (byte) 0xf9;
        stripTable[0xe5] = (byte) 0xef;
        stripTable[0xe6] = (byte) 0xe8;
        stripTable[0xe7] = (byte) 0xf0;
        stripTable[0xe8] = (byte) 0xa3;
        stripTable[0xe9] = (byte) 0xac;
        stripTable[0xea] = (byte) 0xee;
        stripTable[0xeb] = (byte) 0xf1;
        stripTable[0xec] = (byte) 0xec;
        stripTable[0xed] = (byte) 0xdc;
        stripTable[0xee] = (byte) 0xab;
        stripTable[0xef] = (byte) 0xae;
        stripTable[0xf0] = (byte) 0xa8;
        stripTable[0xf1] = (byte) 0xd9;
        stripTable[0xf2] = (byte) 0xea;
        stripTable[0xf3] = (byte) 0xf7;
        stripTable[0xf4] = (byte) 0xf5;
        stripTable[0xf5] = (byte) 0xf3;
        stripTable[0xf6] = (byte) 0xe2;
        stripTable[0xf7] = (byte) 0xf8;
        stripTable[0xf8] = (byte) 0xe5;
        stripTable[0xf9] = (byte) 0xf4;
        stripTable[0xfa] = (byte) 0xed;
        stripTable[0xfb] = (byte) 0xd6;
        stripTable[0xfc] = (byte) 0xb3;
        stripTable[0xfe] = (byte) 0xe7;
    }
}
