/**
 * Turns a stream of single key codes into output byte strings, one call per key. Each key is
 * either translated through a 128-entry table chosen by the mode or, once record tables are loaded
 * (mode 6), first matched against two-key, one-key and multi-byte records. The resulting bytes
 * grow a pending unit whose extent the converter's sequenceLength decides. Whenever the unit
 * changes it is converted again, and the new output starts with one byte 8 for each byte already
 * emitted for that unit, so the caller's earlier output is replaced. pendingBytes, historyBytes,
 * lastInput and the escape fields carry state between calls, and reset clears them.
 */
class ObfuscatedTextDecoder {

    static int[] defaultTable = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 255, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
        32, 141, 157, 121, 123, 80, 82, 156, 40, 41, 83, 137, 44, 130, 46, 172,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 152, 151, 230, 239, 251, 173,
        244, 143, 227, 160, 131, 132, 133, 135, 168, 149, 175, 147, 162, 229, 226, 164,
        154, 144, 134, 139, 136, 150, 166, 140, 128, 170, 138, 158, 248, 250, 81, 95,
        245, 246, 228, 171, 249, 234, 235, 237, 167, 148, 174, 146, 161, 231, 225, 163,
        153, 247, 236, 242, 238, 232, 165, 243, 129, 169, 241, 159, 145, 155, 142, 127
    };

    static int[] modeFourTable = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 255, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
        32, 141, 34, 63, 36, 59, 38, 165, 40, 41, 42, 137, 47, 45, 46, 151,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 156, 230, 239, 251, 173,
        64, 140, 131, 143, 133, 134, 135, 249, 32, 230, 150, 155, 32, 32, 78, 153,
        232, 81, 138, 132, 139, 36, 142, 136, 144, 231, 130, 160, 92, 227, 32, 47,
        96, 243, 131, 246, 235, 236, 237, 249, 161, 225, 146, 171, 167, 226, 174, 166,
        173, 32, 241, 234, 242, 228, 245, 238, 247, 175, 130, 32, 32, 32, 32, 127
    };

    static int[] modeFiveTable = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 255, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
        32, 236, 139, 130, 234, 37, 38, 138, 40, 41, 43, 0, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 134, 133, 237, 61, 238, 63,
        58, 243, 237, 237, 237, 242, 235, 236, 237, 236, 238, 237, 237, 237, 237, 143,
        238, 237, 237, 32, 237, 136, 238, 237, 230, 32, 237, 166, 32, 160, 32, 32,
        131, 234, 175, 151, 156, 241, 249, 150, 232, 235, 153, 146, 225, 171, 165, 142,
        167, 226, 174, 231, 161, 135, 228, 155, 230, 173, 227, 237, 124, 237, 132, 127
    };

    static int[] modeSixTable = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 255, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
        32, 33, 39, 35, 36, 37, 38, 173, 40, 41, 42, 43, 44, 45, 46, 227,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 59, 165, 60, 61, 62, 63,
        64, 65, 66, 67, 68, 153, 130, 71, 72, 73, 74, 34, 58, 47, 78, 91,
        93, 231, 232, 83, 139, 85, 86, 230, 88, 89, 90, 151, 92, 155, 94, 95,
        96, 131, 150, 245, 237, 238, 249, 241, 146, 166, 167, 171, 161, 174, 225, 156,
        160, 234, 243, 235, 242, 175, 228, 236, 246, 226, 247, 123, 124, 125, 126, 127
    };

    private int[] decodeMap = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        64, 132, 169, 151, 158, 139, 169, 148, 232, 134, 153, 146, 226, 128, 160, 143,
        167, 130, 175, 231, 156, 136, 228, 228, 32, 173, 227, 91, 92, 93, 129, 250,
        32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
        96, 131, 169, 146, 163, 138, 169, 148, 232, 133, 153, 146, 225, 171, 165, 142,
        167, 146, 174, 231, 161, 135, 228, 228, 32, 172, 227, 123, 124, 125, 244, 127
    };

    /**
     * Selects which 128-entry table setMode installs; 4, 5 and 6 have their own tables and any
     * other value uses defaultTable.
     */
    private int mode;
    int[] activeTable;
    private ThaiTextConverter codeTable;
    private int variant;
    /**
     * Nonzero only after loadTables has run and no later setMode has cleared it; while zero, every
     * key goes straight through decodeMapped.
     */
    private int enabled;
    /**
     * Previous key, used as the first half of the two-key escape and tail lookups; reset and a
     * tail match set it back to 0.
     */
    private int lastInput;
    /**
     * Set to 1 only in mode 6; it lets decodeStep try decodeEscape.
     */
    int flag;
    private int reserved;
    int lastCode;
    int lastMapped;
    /**
     * Byte count of the most recent output, not counting the 0 terminator that follows it in the
     * caller's buffer.
     */
    private int outputLength;
    /**
     * Number of bytes in the unit being built in pendingBytes; 0 means the next byte starts a new
     * unit.
     */
    private int pendingLength;
    /**
     * Set after a combination or a key 0x61 is handled; checkPair and the doubled-0x54 branch
     * clear it, so the key after a combination is not combined again.
     */
    int skipFlag;
    /**
     * 1 right after a 0x5e key, meaning the next key is looked up in suffixTable.
     */
    int escapeState;

    private int pairCount;
    private byte[] pairTable;
    private int escapeCount;
    private byte[] escapeTable;
    private int singleCount;
    private byte[] singleTable;
    private int tripleCount;
    private byte[] tripleTable;
    private int quadCount;
    private byte[] quadTable;
    private int quintCount;
    private byte[] quintTable;
    private int tailCount;
    private byte[] tailTable;
    /**
     * Bytes already emitted for the current unit; the next output for that unit starts with this
     * many 8 bytes.
     */
    private int historyLength;

    /**
     * Unit being built, kept 0-terminated because sequenceLength and convertUnit read it from
     * index 0; it holds 16 bytes, including that terminator.
     */
    private byte[] pendingBytes = new byte[16];
    private byte[] historyBytes = new byte[16];
    /**
     * Its first three bytes become the pending unit after a doubled 0x54 key in decodeEscape.
     */
    byte[] prefixBytes = {-0x6e, -0x07, -0x1a, -0x07, -0x6e, -0x07, -0x1a, 0};

    int sizeA = 8;
    byte[] tableB = {65, -106, 66, -47, 67, 117, 68, -105, 83, -83, 86, -48, 88, 116, 90, 115};
    int sizeB = 8;
    byte[] tableC = {65, -106, 66, -47, 67, -123, 68, -105, 83, -83, 86, -48, 88, -124, 90, -125};
    /**
     * Read by checkPair as six 3-byte records.
     */
    byte[] lookupBytes = {
        -0x6a, -0x6e, 0, -0x65, -0x69, 0, -0x5b, -0x5f,
        0, -0x60, -0x64, 0, -0x55, -0x59, 0, -0x5a, -0x51, 0
    };
    int suffixCount = 17;
    /**
     * 17 two-byte pairs, matching suffixCount, used by ArrayUtil.mapByte for the key that follows
     * 0x5e.
     */
    byte[] suffixTable = {
        0x5e, 0x5e, 0x66, -0x5e, 0x71, -0x5d, 0x73, -0x5c,
        0x77, -0x5a, 0x64, -0x59, 0x65, -0x58, 0x67, -0x56,
        0x74, -0x55, 0x72, -0x54, 0x2e, -0x5b, 0x63, -0x57,
        0x37, -0x6f, 0x38, -0x6e, 0x39, -0x6d, 0x30, -0x6c,
        0x53, -0x60
    };

    ObfuscatedTextDecoder(ThaiTextConverter codeTable, int mode) {
        this.outputLength = 0;
        this.historyLength = 0;
        this.pendingLength = 0;
        this.codeTable = codeTable;
        // setMode ends with reset, so the counters set above are cleared again there as well.
        setMode(mode);
    }

    /**
     * Clears the unit, the history, the output length, lastInput and the escape fields; mode,
     * tables, enabled and flag are left as they are.
     */
    void reset() {
        outputLength = 0;
        historyLength = 0;
        pendingLength = 0;
        resetLastInput();
        resetState();
    }

    void setMode(int mode) {
        this.mode = mode;
        // Table decoding and the escape flag are switched off first, so leaving mode 6 disables
        // the loaded records without freeing them.
        setEnabled(0);
        setFlag(0);
        if (this.mode == 4) {
            activeTable = modeFourTable;
        } else if (this.mode == 5) {
            activeTable = modeFiveTable;
        } else if (this.mode == 6) {
            setFlag(1);
            activeTable = modeSixTable;
            loadTables(CodeTables.table, CodeTables.tableLength, 1);
        } else {
            activeTable = defaultTable;
        }
        reset();
    }

    /**
     * Keys outside 0 to 127 are treated as a space; for example 200 or -1 reads activeTable[32],
     * which holds 32 in all four tables.
     */
    int mapChar(int c) {
        if (c < 0 || c >= 128) {
            c = 32;
        }
        return activeTable[c];
    }

    /**
     * Returns the number of bytes written to out, which is 0-terminated. decodeStep status 1 means
     * bytes were added to the pending unit and still need converting, 2 means out is already
     * complete, and 0 means no record matched, so the key falls back to the mode table.
     */
    int decodeChar(int input, byte[] out) {
        byte prev = 0;
        if (enabled == 0) {
            return decodeMapped(input, out);
        }
        int status = decodeStep(input, out);
        if (status == 1) {
            if (pendingLength > 0) {
                // The last byte added to the unit is the one checkSpecial must examine.
                prev = pendingBytes[pendingLength - 1];
            }
            if (checkSpecial(prev) == 0) {
                reset();
                out[0] = 0;
                return 0;
            }
            flushOutput(out);
            return outputLength;
        } else if (status == 2) {
            out[outputLength] = 0;
            return outputLength;
        } else {
            return decodeMapped(input, out);
        }
    }

    /**
     * Maps the key through the active table, adds it to the pending unit and emits the reconverted
     * unit. A result of 0 with an empty out means checkSpecial dropped the key.
     */
    int decodeMapped(int input, byte[] out) {
        int mapped = mapChar(input);
        pushPending(mapped);
        if (checkSpecial(mapped) == 0) {
            reset();
            out[0] = 0;
            return 0;
        }
        flushOutput(out);
        return outputLength;
    }

    /**
     * A byte of class 3 or higher cannot begin a unit on its own. When it is the only pending
     * byte, the unit is emptied and replaced with its alternate form, except that 0xf9 is dropped
     * and 0 is returned.
     */
    int checkSpecial(int c) {
        if (pendingLength == 1 && codeTable.charClassOf((byte) c) >= 3) {
            pendingLength = 0;
            if (c == 0xf9) {
                return 0;
            }
            pushPending(codeTable.mapToAlternate(c));
        }
        return 1;
    }

    /**
     * Converts the first unit of pendingBytes, prefixes the erase bytes for the previous output
     * through appendHistory, and copies the result into out with a 0 terminator.
     */
    void flushOutput(byte[] out) {
        byte[] buf1 = new byte[16];
        byte[] buf2 = new byte[16];
        int[] unitInfo = new int[2];
        appendHistory(buf1, codeTable.convertUnit(pendingBytes, 0, buf1, 0, unitInfo), buf2);
        System.arraycopy(buf2, 0, out, 0, outputLength);
        out[outputLength] = 0;
    }

    /**
     * If adding c leaves sequenceLength equal to the old length, c does not extend the unit. It
     * then starts a fresh one-byte unit and history is cleared, so earlier output stays on screen.
     * For example, with one pending byte, a result of 1 starts over, while a result of 2 grows the
     * unit to two bytes.
     */
    void pushPending(int c) {
        if (pendingLength == 0) {
            pendingBytes[0] = (byte) c;
            pendingBytes[1] = 0;
            pendingLength = 1;
            historyBytes[0] = 0;
            historyLength = 0;
            return;
        }
        pendingBytes[pendingLength] = (byte) c;
        pendingBytes[pendingLength + 1] = 0;
        int seqLen = codeTable.sequenceLength(pendingBytes, 0);
        if (seqLen == pendingLength) {
            pendingBytes[0] = (byte) c;
            pendingBytes[1] = 0;
            pendingLength = 1;
            historyBytes[0] = 0;
            historyLength = 0;
        } else {
            pendingLength = seqLen;
        }
    }

    void appendHistory(byte[] data, int count, byte[] out) {
        // The merge must read the old historyLength before it is overwritten with count below.
        outputLength = mergeOutput(historyBytes, historyLength, data, count, out);
        System.arraycopy(data, 0, historyBytes, 0, count);
        historyLength = count;
        historyBytes[count] = 0;
    }

    /**
     * With no history the input is copied unchanged; otherwise output is historyLen bytes of 8
     * followed by the input. For example, history 2 and input 3 gives 8, 8 and the three input
     * bytes, and returns 5.
     */
    int mergeOutput(byte[] history, int historyLen, byte[] input, int inputLength, byte[] output) {
        int outPos = 0;
        if (historyLen == 0) {
            System.arraycopy(input, 0, output, outPos, inputLength);
            return inputLength;
        }
        int fill = historyLen;
        if (fill > 0) {
            ByteUtil.fillBytes(output, 0, (byte) 8, fill);
            outPos = fill;
        }
        System.arraycopy(input, 0, output, outPos, inputLength);
        return outPos + inputLength;
    }

    void resetLastInput() {
        lastInput = 0;
    }

    /**
     * Seven big-endian 16-bit counts sit at offsets 256 to 268, and the records follow packed from
     * offset 384 in this order: pair (2 bytes), escape (8), single (2), triple (3), quad (4),
     * quint (5), tail (3). For example, a pairCount of 3 takes bytes 384 to 389, so escape records
     * start at 390. A table whose count is 0 is not allocated, and its count keeps decodeStep from
     * reading it.
     */
    void loadTables(byte[] table, int length, int variant) {
        pairCount = ArrayUtil.readShortBE(table, 256);
        escapeCount = ArrayUtil.readShortBE(table, 258);
        singleCount = ArrayUtil.readShortBE(table, 260);
        tripleCount = ArrayUtil.readShortBE(table, 262);
        quadCount = ArrayUtil.readShortBE(table, 264);
        quintCount = ArrayUtil.readShortBE(table, 266);
        tailCount = ArrayUtil.readShortBE(table, 268);
        int offset = 384;
        int pairSize = pairCount * 2;
        if (pairSize > 0) {
            pairTable = new byte[pairSize];
            System.arraycopy(table, offset, pairTable, 0, pairSize);
            offset += pairSize;
        }
        int escapeSize = escapeCount * 8;
        if (escapeSize > 0) {
            escapeTable = new byte[escapeSize];
            System.arraycopy(table, offset, escapeTable, 0, escapeSize);
            offset += escapeSize;
        }
        int singleSize = singleCount * 2;
        if (singleSize > 0) {
            singleTable = new byte[singleSize];
            System.arraycopy(table, offset, singleTable, 0, singleSize);
            offset += singleSize;
        }
        int tripleSize = tripleCount * 3;
        if (tripleSize > 0) {
            tripleTable = new byte[tripleSize];
            System.arraycopy(table, offset, tripleTable, 0, tripleSize);
            offset += tripleSize;
        }
        int quadSize = quadCount * 4;
        if (quadSize > 0) {
            quadTable = new byte[quadSize];
            System.arraycopy(table, offset, quadTable, 0, quadSize);
            offset += quadSize;
        }
        int quintSize = quintCount * 5;
        if (quintSize > 0) {
            quintTable = new byte[quintSize];
            System.arraycopy(table, offset, quintTable, 0, quintSize);
            offset += quintSize;
        }
        int tailSize = tailCount * 3;
        if (tailSize > 0) {
            tailTable = new byte[tailSize];
            System.arraycopy(table, offset, tailTable, 0, tailSize);
        }
        this.variant = variant;
        // Loading turns table decoding on; setMode is the only place shown that turns it off.
        enabled = 1;
    }

    int getEnabled() {
        return enabled;
    }

    void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * Tries the record tables in a fixed order; the first match wins. Two-key escape and tail
     * records come before lastInput is updated, because both use the previous key. Those, the pair
     * and single records, and the escape handling return 2 with out complete; the triple, quad and
     * quint records only add 2, 3 or 4 bytes to the unit and return 1.
     */
    int decodeStep(int input, byte[] out) {
        byte[] buf1 = new byte[16];
        byte[] buf2 = new byte[16];
        int[] unitInfo = new int[2];
        if (enabled == 0) {
            return 0;
        }
        if (escapeCount > 0 && ArrayUtil.lookupRecord(lastInput, input, 8, escapeTable, escapeCount, buf1, 0) != 0) {
            // The record's first byte is the output length and the following bytes are the output
            // itself, sent without erase bytes because the state is reset first.
            reset();
            byte len = buf1[0];
            System.arraycopy(buf1, 1, out, 0, len);
            out[len] = 0;
            outputLength = len;
            return 2;
        }
        if (tailCount > 0 && ArrayUtil.lookupRecord(lastInput, input, 3, tailTable, tailCount, buf1, 0) != 0) {
            byte b = buf1[0];
            // A tail record rewrites the last pending byte in place, so it relies on a unit
            // already being pending, and then re-emits the whole unit over its earlier output.
            pendingBytes[pendingLength - 1] = b;
            if (pendingLength == 1 && codeTable.charClassOf(b) >= 3) {
                int alt = codeTable.mapToAlternate(b);
                pendingBytes[pendingLength - 1] = (byte) alt;
            }
            int len = codeTable.convertUnit(pendingBytes, 0, buf2, 0, unitInfo);
            buf2[len] = 0;
            appendHistory(buf2, len, out);
            // Clearing lastInput stops this key from also acting as the first half of the next
            // two-key lookup.
            lastInput = 0;
            return 2;
        }
        lastInput = input;
        if (pairCount > 0) {
            byte v = ArrayUtil.mapByte((byte) input, pairTable, pairCount);
            // mapByte returns the key unchanged when it has no pair entry, so any difference means
            // a match.
            if (v != input) {
                reset();
                out[0] = v;
                out[1] = 0;
                outputLength = 1;
                return 2;
            }
        }
        if (singleCount > 0) {
            byte v = ArrayUtil.mapByte((byte) input, singleTable, singleCount);
            if (v != input) {
                reset();
                // A single record starts a new unit after reset, so no erase bytes come before it.
                pushPending(v);
                int len = codeTable.convertUnit(pendingBytes, 0, buf2, 0, unitInfo);
                buf2[len] = 0;
                appendHistory(buf2, len, out);
                return 2;
            }
        }
        if (getFlag() == 1 && decodeEscape(input, out) == 1) {
            return 2;
        }
        if (tripleCount > 0 && ArrayUtil.lookupBytes3(input, tripleTable, tripleCount, buf1, 0) != 0) {
            // Bytes added here are converted later by the caller (decodeChar), after checkSpecial.
            pushBytes(2, buf1);
            return 1;
        }
        if (quadCount > 0 && ArrayUtil.lookupBytes4(input, quadTable, quadCount, buf1, 0) != 0) {
            pushBytes(3, buf1);
            return 1;
        }
        if (quintCount > 0 && ArrayUtil.lookupBytes5(input, quintTable, quintCount, buf1, 0) != 0) {
            pushBytes(4, buf1);
            return 1;
        }
        return 0;
    }

    /**
     * Same unit rule as pushPending, but for length bytes at once. If the unit does not grow past
     * its old length, data starts a new unit and history is cleared.
     */
    void pushBytes(int length, byte[] data) {
        if (pendingLength == 0) {
            System.arraycopy(data, 0, pendingBytes, 0, length);
            pendingBytes[length] = 0;
            pendingLength = length;
            historyBytes[0] = 0;
            historyLength = 0;
            return;
        }
        System.arraycopy(data, 0, pendingBytes, pendingLength, length);
        pendingBytes[pendingLength + length] = 0;
        int seqLen = codeTable.sequenceLength(pendingBytes, 0);
        if (seqLen == pendingLength) {
            System.arraycopy(data, 0, pendingBytes, 0, length);
            pendingBytes[length] = 0;
            pendingLength = length;
            historyBytes[0] = 0;
            historyLength = 0;
        } else {
            pendingLength = seqLen;
        }
    }

    void resetState() {
        skipFlag = 0;
        escapeState = 0;
        lastCode = 0;
        lastMapped = 0;
    }

    void setFlag(int flag) {
        this.flag = flag;
    }

    int getFlag() {
        return flag;
    }

    /**
     * Returns 1 when out holds the final output for this key and 0 to let decodeStep keep
     * matching. A 0x61 key after a class-2 byte or after 0x54 produces empty output. 0x5e arms
     * suffix lookup for the next key, and a doubled 0x54 or a matching pair of class-2 bytes
     * outputs one byte 8 followed by the combined form.
     */
    int decodeEscape(int input, byte[] out) {
        int[] unitInfo = new int[2];
        byte[] buf1 = new byte[12];
        byte[] buf2 = new byte[12];
        int mapped = mapChar(input);
        if ((codeTable.charClassOf((byte) lastMapped) != 2 && lastCode != 0x54) || input != 0x61) {
            if (escapeState == 1) {
                byte v = ArrayUtil.mapByte((byte) input, suffixTable, suffixCount);
                out[0] = v;
                outputLength = 1;
                escapeState = 0;
                // A key with no suffix entry falls through with return 0, so later steps may
                // overwrite out; 0x5e itself counts as handled.
                if (v == input && input != 0x5e) {
                    lastCode = input;
                    lastMapped = mapped;
                    return 0;
                }
                return 1;
            } else if (input == 0x5e) {
                out[0] = 0;
                reset();
                // Must come after reset, because reset clears escapeState through resetState.
                escapeState = 1;
                return 1;
            } else {
                int result = 0;
                if (lastCode == 0x54 && input == 0x54) {
                    // Every other repeat of 0x54 is let through unchanged, so three 0x54 keys in a
                    // row combine only on the second.
                    if (skipFlag == 1) {
                        skipFlag = 0;
                        lastCode = input;
                        lastMapped = mapped;
                        return result;
                    }
                    skipFlag = 1;
                    // A single 8 erases the previous byte before the converted prefix is emitted.
                    // The pending unit and history are then rebuilt from the first three prefix
                    // bytes, so the next key measures its erase count against them.
                    out[0] = 8;
                    outputLength = codeTable.convertUnit(prefixBytes, 0, out, 1, unitInfo);
                    outputLength++;
                    System.arraycopy(prefixBytes, 0, pendingBytes, 0, 3);
                    pendingBytes[3] = 0;
                    pendingLength = 3;
                    historyLength = codeTable.convertUnit(pendingBytes, 0, historyBytes, 0, unitInfo);
                    historyBytes[historyLength] = 0;
                    lastCode = input;
                    lastMapped = mapped;
                    return 1;
                }
                if (checkPair(mapped) == 1) {
                    skipFlag = 1;
                    // The previous and current class-2 bytes are joined around a fixed middle byte
                    // and converted as one unit. Afterwards only the current byte stays pending.
                    buf1[0] = (byte) lastMapped;
                    buf1[1] = -0x07;
                    buf1[2] = (byte) mapped;
                    buf1[3] = 0;
                    out[0] = 8;
                    outputLength = codeTable.convertToTarget(buf1, buf2);
                    System.arraycopy(buf2, 0, out, 1, outputLength);
                    outputLength++;
                    pendingBytes[0] = (byte) mapped;
                    pendingBytes[1] = 0;
                    pendingLength = 1;
                    historyLength = codeTable.convertUnit(pendingBytes, 0, historyBytes, 0, unitInfo);
                    historyBytes[historyLength] = 0;
                    result = 1;
                }
                lastCode = input;
                lastMapped = mapped;
                return result;
            }
        } else {
            out[0] = 0;
            reset();
            // Set after reset, which would otherwise clear it, so the next class-2 byte is not
            // combined.
            skipFlag = 1;
            return 1;
        }
    }

    /**
     * Allowed only when no combination has just happened, the byte is class 2, and it either
     * repeats lastMapped or the pair is found in lookupBytes. A refusal caused by skipFlag also
     * clears that flag.
     */
    int checkPair(int code) {
        byte[] buf = new byte[8];
        if (skipFlag == 1) {
            skipFlag = 0;
            return 0;
        }
        if (codeTable.charClassOf((byte) code) != 2) {
            return 0;
        }
        if (lastMapped == code) {
            return 1;
        }
        if (ArrayUtil.lookupPair(lastMapped, code, lookupBytes, 6, buf, 0) == 1) {
            return 1;
        }
        return 0;
    }
}
