/**
 * Static helpers over byte arrays and hex text: filling a range, testing two ranges for equality,
 * measuring zero-terminated data, parsing hex pairs into bytes and rendering bytes as
 * space-separated hex.
 */
class ByteUtil {
    static void fillBytes(byte[] dest, int destPos, byte value, int count) {
        int i = 0;
        for (; i < count; i++)
            dest[destPos + i] = value;
    }

    /**
     * Reports only equal or not: 0 when all count bytes match, 1 at the first mismatch, so it
     * cannot be used for ordering; a count of 0 returns 0.
     */
    static int compareBytes(byte[] a, int aPos, byte[] b, int bPos, int count) {
        int aIdx = aPos;
        int bIdx = bPos;
        int ret = 0;
        for (int curCount = 0; curCount < count; curCount++, aIdx++, bIdx++) {
            if (a[aIdx] != b[bIdx]) {
                ret = 1;
                break;
            }
        }
        return ret;
    }

    static int nullTerminatedLength(byte[] array) {
        int len = 0;
        // Stops at the first zero byte or at the array end, so an array with no zero byte yields
        // its full length.
        for (; len < array.length && array[len] != 0; len++) ;
        return len;
    }

    static int parseHex(String hexString, byte[] result) {
        int i = 0;
        byte[] tmp = hexString.getBytes();

        int len = tmp.length;
        int j = 0;

        // Reads characters two at a time; a pair with any non-hex character is dropped without
        // advancing i, so "0aZZ" writes 0x0a and returns 1.
        for (; j < len; j += 2) {
            int ch1 = tmp[j] & 0xff;
            int ch2 = tmp[j + 1] & 0xff;
            ch1 = hexDigitValue(ch1);
            ch2 = hexDigitValue(ch2);

            if (ch1 >= 0 && ch2 >= 0)
                result[i++] = (byte) (ch1 * 0x10 + ch2);
        }

        return i;
    }

    static int hexDigitValue(int ch) {
        if (ch >= 48 && ch <= 57) return ch - 48;
        if (ch >= 65 && ch <= 70) return (ch - 65) + 10;
        if (ch >= 97 && ch <= 102) return (ch - 97) + 10;
        return -1;
    }

    static String toSpacedHex(int length, byte[] array) {
        String str = "";
        int j = 0;
        for (; j < length; j++) {
            // Masking gives 0 to 255; toHexString adds no zero padding, so 0x0a renders as "a ",
            // and every entry, including the last, is followed by a space.
            int i = array[j] & 0x0000FF;
            str = new StringBuffer(String.valueOf(str)).append(Integer.toHexString(i)).append(" ").toString();
        }

        return str;
    }

    static String stringToSpacedHex(String input) {
        byte[] bytes = input.getBytes();
        return toSpacedHex(bytes.length, bytes);
    }
}
