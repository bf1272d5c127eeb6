class ArrayUtil {
    // ---------- Familiar operations on byte and int arrays, implemented as statics ----------

    static int unsignedByte(byte x) {
        // Masking removes sign extension, so byte -1 becomes 255.
        return x & 0xFF;
    }

    static int readUnsignedShortLE(byte[] x, int position) {
        int j = position;
        // Bytes 0x34, 0x12 give 0x1234. The result is always in 0..65535.
        return (unsignedByte(x[j+1]) << 8) |
                unsignedByte(x[j]);
    }

    static short readShortBE(byte[] x, int position) {
        // The result is signed, so bytes 0xFF, 0xFE give -2.
        return (short)(((short)((x[position] & 0xFF) << 8)) |
                (short)(x[position+1] & 0xFF));
    }

    static short readShortLE(byte[] x, int position) {
        // The result is signed, so bytes 0xFE, 0xFF give -2.
        return (short)((0xFF & x[position+1]) << 8 |
                (0xFF & x[position]));
    }

    static int readIntLE(byte[] x, int position) {
        int j = position;
        // The lowest address holds the least significant byte, so bytes 1, 0, 0, 0 give 1.
        return ((x[j+3] & 0xFF) << 24) |
                ((x[j+2] & 0xFF) << 16) |
                ((x[j+1] & 0xFF) << 8) |
                (x[j] & 0xFF);
    }

    /* -------------------
     * Compute the bits needed to represent a number 0 ... (N-1)
     */
    public static byte bitsNeeded(int indexCount) {
        byte output = 1;

        // A count of 0 needs no bits. Otherwise the highest index is measured, so a count of 1
        // still gives 1 bit. For a count of 5 the highest index is 4 (binary 100), which gives 3
        // bits.
        if(indexCount-- ==0) return(0);
        while((indexCount >>= 1) != 0) {
            output++;
        }
        return output;
    }

    /* Mapping byte values. If x is one of the keys, map it to its value.
     * The default is the identity mapping. The map is given as 2n values,
     * representing n key-value pairs.
     */
    static byte mapByte(byte x, byte[] map, int entries) {
        byte y = x;
        int j = 0; // This indexes the byte key, then indexes the byte value.
        for (int i = 0; i < entries; i++) {
            // The first matching key wins. map must hold 2*entries values.
            if(x == map[j]) {
                y = map[j+1];
                break;
            }
            j += 2;
        }
        return(y);
    }

    /* Mapping int values. If x is one of the keys, map it to its value.
     * The default is the identity mapping. The map is given as 2n values,
     * representing n key-value pairs.
     */
    static int mapInt(int x, int[] map, int entries) {
        int y = x;
        int j = 0; // This indexes the key, then indexes the value.
        for (int i = 0; i < entries; i++) {
            // The first matching key wins. map must hold 2*entries values.
            if(x == map[j]) {
                y = map[j+1];
                break;
            }
            j += 2;
        }
        return(y);
    }

    /* Look up the byte key x in a table of three-byte records.
     * If we find the value x, set "result" to the next two values and return 1.
     * Otherwise, return 0.
     * The table is 3n values representing n triples.
     */
    static int lookupBytes3(int x, byte[] table, int entries, byte[] result, int pos) {
        int j = 0; // This indexes the byte key, then indexes the byte value.
        int y = 0;
        for (int i = 0; i < entries; i++) {
            // Only the low 8 bits of x are compared, so 0x141 matches the key 0x41. The first
            // matching record wins. result needs two free slots at pos.
            if(table[j] == (byte) x) {
                result[pos] = table[j+1];
                result[pos+1] = table[j+2];
                y = 1;
                break;
            }
            j += 3;
        }
        return(y);
    }

    /* Look up the int key x in a table of three-int records.
     * If we find the value x, set "result" to the next two values and return 1.
     * Otherwise, return 0.
     * The table is 3n values representing n triples.
     */
    static int lookupInts3(int x, int[] table, int entries, int[] result, int pos) {
        int j = 0; // This indexes the key, then indexes the ints.
        int y = 0;
        for (int i = 0; i < entries; i++) {
            if(table[j] == x) {
                result[pos] = table[j+1];
                result[pos+1] = table[j+2];
                y = 1;
                break;
            }
            j += 3;
        }
        return(y);
    }

    /* Look up the byte key x in a table of four-byte records.
     * If we find the value x, set "result" to the next three values and return 1.
     * Otherwise, return 0.
     * The table is 4n values representing n tuples.
     */
    static int lookupBytes4(int x, byte[] table, int entries, byte[] result, int pos) {
        int j = 0;
        int y = 0;
        for (int i = 0; i < entries; i++) {
            if(table[j] == (byte) x) {
                result[pos] = table[j+1];
                result[pos+1] = table[j+2];
                result[pos+2] = table[j+3];
                y = 1;
                break;
            }
            j += 4;
        }
        return(y);
    }

    /* Like lookupBytes4, but 5-byte records.
     */
    static int lookupBytes5(int x, byte[] table, int entries, byte[] result, int pos) {
        int j = 0;
        int y = 0;
        for (int i = 0; i < entries; i++) {
            if(table[j] == (byte) x) {
                result[pos] = table[j+1];
                result[pos+1] = table[j+2];
                result[pos+2] = table[j+3];
                result[pos+3] = table[j+4];
                y = 1;
                break;
            }
            j += 5;
        }
        return(y);
    }

    /* Look up a pair of byte keys.
     * If we find the pair, set result[pos] to the third value and return 1.
     * Otherwise, return 0.
     * The table is 3n values representing n triples
     */
    static int lookupPair(int x1, int x2, byte[] table, int entries, byte[] result, int pos) {
        int j = 0;
        int y = 0;
        for (int i = 0; i < entries; i++) {
            if(table[j] == (byte) x1 && table[j+1] == (byte) x2) {
                result[pos] = table[j+2];
                y = 1;
                break;
            }
            j += 3;
        }
        return(y);
    }

    /* Look up a pair of byte keys.
     * If we find the pair, copy the next recordSize-2 values into "result" and return 1.
     * Otherwise, return 0.
     * The table is (recordSize)n values representing n records of that size.
     * Each record consists of the key pair followed by recordSize-2 values.
     */
    static int lookupRecord(int x1, int x2,
                            int recordSize, byte[] table, int entries,
                            byte[] result, int pos) {
        int j = 0;
        int y = 0;
        for (int i = 0; i < entries; i++) {
            // Each record starts with the two keys, so recordSize must be at least 2. On a match
            // recordSize-2 bytes are written at result[pos].
            if(table[j] == (byte) x1 && table[j+1] == (byte) x2) {
                System.arraycopy(table, j+2, result, pos, recordSize-2);
                y = 1;
                break;
            }
            j += recordSize;
        }
        return(y);
    }

    /* Operations on strings represented as byte arrays */
    static int cStringLength(byte[] theString) {
        int i = 0;
        // Counting stops at the first zero byte, or at the array end if there is none.
        while(i < theString.length && theString[i] != 0) {
            i++;
        }
        return i;
    }


    /* Converts length bytes starting at position into a String,
     * one char per unsigned byte.
     */
    static String bytesToString(byte[] theBytes, int position, int length) {
        char[] theChars = new char[length];
        for(int i = 0; i < length; i++) {
            // Masking keeps chars in 0..255, so byte -1 becomes char 255.
            theChars[i] = (char) (theBytes[position+i] & 0xff);
        }
        return(new String(theChars));
    }

    /* Replacement for String.getBytes() -- this just casts char to byte with
     * no encoding.
     */
    static byte[] stringToBytes(String theString) {
        int length = theString.length();
        byte[] theBytes = new byte[length];
        for(int i = 0; i < length; i++) {
            // Only the low 8 bits of each char are kept, so this reverses bytesToString only for
            // chars up to 0xFF.
            theBytes[i] = (byte)theString.charAt(i);
        }
        return(theBytes);
    }

    static String intsToString(int len, int[] theInts) {
        char[] theChars = new char[len];
        for(int i = 0; i < len; i++) {
            theChars[i] = (char) theInts[i];
        }
        return(new String(theChars));
    }

    /* Copies the first len chars of the string into theInts.
     */
    static void stringToInts(String theString, int len, int[] theInts) {
        for(int i = 0; i < len; i++) {
            theInts[i] = theString.charAt(i);
        }
    }

    /* Translate a string converting each CR (together with the character
     * following it) into <P>
     */
    static String escapeCrBytes(int len, byte[] theBytes) {
        byte[] outBytes = new byte[3*len];
        int j = 0;

        // A CR also consumes the character after it, so CR LF becomes a single <P>. For example, a
        // CR LF b becomes a<P>b. Each CR eats two inputs and emits three outputs, so 3*len always
        // leaves enough room.
        for(int i = 0; i < len;) {
            if(theBytes[i] == 13) {
                outBytes[j++] = (byte) '<';
                outBytes[j++] = (byte) 'P';
                outBytes[j++] = (byte) '>';
                i += 2;
            } else {
                outBytes[j++] = theBytes[i++];
            }
        }
        return(bytesToString(outBytes, 0, j));
    }

    static String escapeCrInts(int len, int[] theInts) {

        int[] outInts = new int[3*len];
        int j = 0;

        for(int i = 0; i < len;) {
            if(theInts[i] == 13) {
                outInts[j++] = '<';
                outInts[j++] = 'P';
                outInts[j++] = '>';
                i += 2;
            } else {
                outInts[j++] = theInts[i++];
            }
        }

        return(intsToString(j, outInts));
    }

    static String escapeCrString(String theString) {
        int length = theString.length();
        int[] theInts = new int[length];
        stringToInts(theString, length, theInts);
        return(escapeCrInts(length, theInts));
    }

    static String stringToHex(String theString) {
        byte[] theBytes = stringToBytes(theString);
        return(bytesToHex(theBytes.length,theBytes));
    }

    static String bytesToHex(int length, byte[] theBytes) {
        String s = "";
        for(int i = 0; i < length; i++) {
            int value = theBytes[i] & 0xff;
            // Each byte gives exactly two digits, so byte -1 gives "FF" and byte 10 gives "0A".
            if(value < 16) {
                s += "0";
            }
            s += Integer.toHexString(value);
        }
        return(s.toUpperCase());
    }

    static String hexToString(String theHex) {
        // Decoding yields at most one byte per two characters, so this buffer always has room.
        byte[] theBytes = new byte[theHex.length()+100];
        int len = decodeHex(theHex, theBytes);
        return(new String(theBytes, 0, len));
    }

    static int decodeHex(String theHex, byte[] theBytes) {
        byte[] hexChars = theHex.getBytes();
        int length = hexChars.length;
        int j = 0;
        // Only uppercase hex digits count as digits. Other characters are skipped one at a time,
        // and a lone digit is dropped together with the character after it. For example, "0A 1x2F"
        // yields 0x0A and 0x2F.
        for(int i = 0; i < length; i++) {
            if(isHexDigit((char)hexChars[i]) != 0) {
                if(i + 1 >= length || isHexDigit((char)hexChars[i+1]) == 0) {
                    /* A digit not followed by another digit is skipped
                     * together with the character after it.
                     */
                    i++;
                } else {
                    theBytes[j] = hexPair((char)hexChars[i], (char)hexChars[i+1]);
                    j++;
                    i++;
                }
            }
        }
        return(j);
    }

    static byte hexPair(char c1, char c2) {
        // Any character below 'A' is treated as a decimal digit, so callers must pass digits
        // already checked by isHexDigit.
        int x = 16*((c1 < 'A') ? (c1 - '0') : (c1 - 'A' + 10));
        x += ((c2 < 'A') ? (c2 - '0') : (c2 - 'A') + 10);
        return((byte) x);
    }

    static int isHexDigit(char c) {
        if(c >= '0' && c <= '9') { return(1); }
        if(c >= 'A' && c <= 'F') { return(1); }
        return(0);
    }

    static String intsToHex(int length, int[] theInts) {
        String s = "";
        for(int i = 0; i < length; i++) {
            // Values below 0x10000 are padded to four digits, so 0x41 becomes "0041". Larger
            // values produce more digits.
            if(theInts[i] < 16) {
                s += "000";
            } else if(theInts[i] < 256) {
                s += "00";
            } else if(theInts[i] < 4096) {
                s += "0";
            }
            s += Integer.toHexString(theInts[i]);
        }
        return(s.toUpperCase());
    }

    static String stringToHexInts(String theString) {
        int length = theString.length();
        int[] theInts = new int[length+20];
        stringToInts(theString, length, theInts);
        return(intsToHex(length, theInts));
    }

    /* Scans nLines records of pitch bytes starting at from, returning the offset
     * of the first one whose len bytes match data at start, or -1.
     */
    static int indexOfBlock(byte[] lines, int from, byte[] data, int start, int len, int pitch, int nLines) {
        int pos = from;
        int result = -1;
        if(nLines == 0) return(result);

        // The value returned is an offset into lines, not a record number. A match is a result of
        // 0 from ByteUtil.compareBytes.
        for(int i = 0; i < nLines; i++) {
            if(ByteUtil.compareBytes(lines, pos, data, start, len) == 0) {
                result = pos;
                break;
            }
            pos += pitch;
        }
        return(result);
    }

    /* Rotate left by one position. In this convention, chars shift left by one.
     * The 0-th char moves to the final position.
     */
    static void rotateLeft1(byte[] theArray, int start, int len) {
        // The rotation spans len+1 bytes, start through start+len inclusive, so start+len must be
        // in bounds. With len 2, a b c becomes b c a.
        byte c = theArray[start];
        for(int i = 0; i < len; i++) {
            theArray[start+i] = theArray[start+i+1];
        }
        theArray[start+len] = c;
    }

    /* Rotate left by two positions. In this convention, chars shift left by two.
     * The 0-th and 1-st chars move to the final two positions.
     */
    static void rotateLeft2(byte[] theArray, int start, int len) {
        // This also spans len+1 bytes, start through start+len. With len 3, a b c d becomes c d a
        // b.
        byte c1 = theArray[start];
        byte c2 = theArray[start+1];

        for(int i = 0; i < len-1; i++) {
            theArray[start+i] = theArray[start+i+2];
        }
        theArray[start+len-1] = c1;
        theArray[start+len] = c2;
    }

    /* rotate right by two positions. In this convention, chars shift right by two.
     * The final two positions rotate to the first two positions.
     */
    static void rotateRight2(byte[] theArray, int start, int len) {
        byte c1 = theArray[start+len-1];
        byte c2 = theArray[start+len];

        // Copying runs from the high end down so each source byte is read before it is
        // overwritten. With len 3, a b c d becomes c d a b.
        for(int i = len; i > 1; i--) {
            theArray[start+i] = theArray[start+i-2];
        }
        theArray[start] = c1;
        theArray[start+1] = c2;
    }
}
