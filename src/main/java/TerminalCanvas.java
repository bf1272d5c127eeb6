/*
 * An AWT canvas that routes text loading, keyboard input and text export to a GraphicsTextView,
 * and runs a background thread that blinks the cursor while the canvas has focus. In keyDown,
 * printable keys are composed by a ChannelRouter and drawn as bytes, and other keys go to the edit
 * or control-key dispatchers. Each input path calls clearActive before changing the view and
 * markActive after, so focusState matches the cursor drawn. Each exporter first copies the view
 * into the shared InputBuffer with saveState, then renders those bytes through ArrayUtil, the Thai
 * converter or the entity and table decoders.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.net.URL;

class TerminalCanvas extends Canvas implements Runnable {

    private int[] charTable = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        167, 146, 174, 231, 161, 135, 228, 228, 32, 172, 227, 123, 124, 125, 244, 127,
        167, 130, 175, 231, 156, 136, 228, 228, 32, 173, 227, 91, 92, 93, 129, 250,
        32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
        64, 132, 169, 151, 158, 139, 169, 148, 232, 134, 153, 146, 226, 128, 160, 143,
        96, 131, 169, 146, 163, 138, 169, 148, 232, 133, 153, 146, 225, 171, 165, 142};
    /**
     * decodeEntityText turns this code and the next three into carriage return 13, line feed 10,
     * double quote 34 and space 32.
     */
    private int crCode = 221;
    private int lfCode = 253;
    private int quoteCode = 160;
    private int spaceCode = 175;
    Thread thread;
    GraphicsTextView editor;
    /**
     * Shared snapshot buffer that every saveState call overwrites, so each reader uses its
     * contents right after its own saveState call.
     */
    InputBuffer state;
    /**
     * 1 sends printable keys through keyHandler composition, and 0 writes each key as a raw byte;
     * key code 1023 toggles it.
     */
    private int insertMode;
    /**
     * Indexes modeFlags in keyDown, so it must stay between 0 and 6 there; setCharset also pushes
     * the value into keyHandler.
     */
    private int charset;
    /**
     * When 0, keyDown swallows key code 10 before any drawing.
     */
    private int lineMode;
    /**
     * 0 means no active cursor, and 1 and 2 are the two blink phases that toggleBlink alternates.
     */
    private int focusState;
    ThaiTextConverter codec;
    ChannelRouter keyHandler;
    LegacyCharMapper entityDecoder;
    TextCodec urlDecoder;
    TableDecoder textSlicer;

    /**
     * Same setup as the six-argument constructor with wrapFlag fixed at 1.
     */
    TerminalCanvas(Applet applet, String s, String s1,
            int scheme, int editMode) {
        state = new InputBuffer();
        insertMode = 1;
        charset = scheme;
        focusState = 0;
        lineMode = 1;
        editor = new GraphicsTextView(this, applet, s, s1, editMode, 1);
        setBackground(Color.white);
        codec = new ThaiTextConverter(charset);
        // The router takes the codec, so the codec must be built first.
        keyHandler = new ChannelRouter(codec, charset);
        entityDecoder = new LegacyCharMapper();
        urlDecoder = new TextCodec();
        textSlicer = new TableDecoder();
    }

    TerminalCanvas(Applet applet, String s, String s1,
            int scheme, int editMode, int wrapFlag) {
        state = new InputBuffer();
        insertMode = 1;
        charset = scheme;
        focusState = 0;
        lineMode = wrapFlag;
        editor = new GraphicsTextView(this, applet, s, s1, editMode, wrapFlag);
        setBackground(Color.white);
        codec = new ThaiTextConverter(charset);
        keyHandler = new ChannelRouter(codec, charset);
        entityDecoder = new LegacyCharMapper();
        urlDecoder = new TextCodec();
        textSlicer = new TableDecoder();
    }

    int sendText(String s) {
        editor.setText(s);
        return 1;
    }

    int loadUrl(URL url, String s) {
        editor.loadFromUrl(url, s);
        return 1;
    }

    // Decodes numeric entities (&#NN; / &#NNN;) and maps the line, quote and space codes in place.
    int decodeEntityText(String s) {
        byte bytes[] = ArrayUtil.stringToBytes(s);
        int length = bytes.length;
        int pos = 0;
        int end = 0;
        // Output is written back into the same array at end, which never passes pos because each
        // step consumes at least one byte and writes exactly one. For "&#65;" (bytes
        // 38,35,54,53,59), pos+4 is 4, which is less than 5, byte 4 is ';', so digits is 2, code
        // becomes 65 and pos jumps to 5.
        while (pos < length) {
            int code;
            // An entity is only recognised with at least five bytes left from the '&', and a
            // three-digit one also needs a sixth byte for its ';'.
            if (bytes[pos] != 38 || pos + 4 >= length) {
                code = bytes[pos++] & 0xff;
            } else if (bytes[pos + 1] == 35 && bytes[pos + 2] >= 48 && bytes[pos + 2] <= 57 && bytes[pos + 3] >= 48 && bytes[pos + 3] <= 57 && (bytes[pos + 4] == 59 || bytes[pos + 4] >= 48 && bytes[pos + 4] <= 57 && pos + 5 < length && bytes[pos + 5] == 59)) {
                int digits;
                if (bytes[pos + 4] == 59) {
                    digits = 2;
                } else {
                    digits = 3;
                }
                code = Integer.parseInt(new String(bytes, pos + 2, digits));
                pos += digits + 3;
            } else {
                code = bytes[pos++] & 0xff;
            }
            // 128 and 144 map to CR and LF in addition to the configurable codes.
            if (code == 128 || code == crCode) {
                bytes[end++] = 13;
                continue;
            }
            if (code == 144 || code == lfCode) {
                bytes[end++] = 10;
                continue;
            }
            if (code == quoteCode) {
                bytes[end++] = 34;
                continue;
            }
            if (code == spaceCode) {
                bytes[end++] = 32;
            } else {
                // The byte cast keeps only the low 8 bits of a three-digit code, so &#300; stores
                // 300 & 0xff = 44.
                bytes[end++] = (byte) code;
            }
        }
        editor.setBytes(bytes, end);
        return 1;
    }

    int sendBytes(String s) {
        // Clears the cursor state, draws the raw bytes at the cursor with mode flag 1, scrolls the
        // cursor into view, then reactivates it.
        clearActive();
        byte bytes[] = ArrayUtil.stringToBytes(s);
        editor.drawBytes(bytes.length, bytes, 1);
        editor.ensureCursorVisible();
        markActive();
        return 1;
    }

    int insertText(String s) {
        byte bytes[] = ArrayUtil.stringToBytes(s);
        int length = bytes.length;
        // Empty input returns 0 without touching the view.
        if (length == 0) {
            return length;
        }
        editor.saveState(state);
        int textLength = state.length;
        byte combined[] = new byte[textLength + length + 20];
        if (textLength > 0) {
            // The final byte of the saved text is dropped before the new bytes are appended: with
            // 5 saved bytes and 3 new ones, 4 + 3 = 7 bytes go to setBytes, in an array with 20
            // spare slots.
            textLength--;
            System.arraycopy(state.data, 0, combined, 0, textLength);
        }
        System.arraycopy(bytes, 0, combined, textLength, length);
        editor.setBytes(combined, textLength + length);
        return 1;
    }

    void pressKey(int i) {
        // The null event makes keyDown send non-printable codes to handleControlKey, as if Ctrl
        // were held.
        keyDown(null, i);
    }

    void attachFont(BitmapFont font) {
        editor.attachFont(font);
    }

    void setCharset(int i) {
        charset = i;
        keyHandler.setMode(i);
    }

    public void paint(Graphics g) {
        g.setColor(Color.black);
        editor.ensureGraphics();
        editor.paintView();
    }

    /**
     * Left empty, so an AWT update call neither clears the canvas nor repaints it; drawing happens
     * in paint and refresh.
     */
    public void update(Graphics g) {
    }

    void refresh() {
        editor.ensureGraphics();
        editor.paintView();
    }

    public void resizeTo(int w, int h, int n) {
        resize(w, h);
        // The view is placed at offset (1,1) with the full width and height, and n is passed
        // through unchanged.
        editor.setBounds(1, 1, w, h, n);
    }

    public boolean keyDown(Event event, int k) {
        byte buffer[] = new byte[12];
        // Indexed by charset: charsets 0 and 2 draw with flag 0, and the rest draw with flag 1.
        int modeFlags[] = {
            0, 1, 0, 1, 1, 1, 1};

        // Toggling insert mode returns early, before clearActive, so the cursor and text are left
        // as they are.
        if (k == 1023) {
            insertMode = insertMode == 0 ? 1 : 0;
            return true;
        }
        if (lineMode == 0 && k == 10) {
            return true;
        }
        clearActive();
        if (editor.isPrintable(k) == 1) {
            if (k == 10) {
                // LF is rewritten to CR, so both enter codes draw the same byte.
                k = 13;
            }
            int n = 0;
            if (insertMode == 0 || k == 13 || k == 32) {
                buffer[0] = (byte) k;
                n = 1;
                // The raw path resets the router so no pending composition carries over into later
                // keys.
                keyHandler.reset();
            } else {
                n = keyHandler.read(k, buffer);
            }
            // read reports how many bytes it placed in buffer, and nothing is drawn when that
            // count is 0.
            if (n > 0) {
                editor.drawBytes(n, buffer, modeFlags[charset]);
            }
        } else if (event == null || event.controlDown()) {
            handleControlKey(k);
            notifyChange();
        } else {
            handleEditKey(k);
            notifyChange();
        }
        editor.ensureCursorVisible();
        markActive();
        return true;
    }

    int handleEditKey(int i) {
        // Returns 1 when the code is handled and 0 otherwise; codes 1000 to 1007 navigate and 1012
        // rewraps.
        switch (i) {
            case 8: // '\b'
                editor.deleteBackward();
                return 1;

            case 127:
                editor.deleteChar();
                return 1;

            case 1000:
                editor.moveToLineStart();
                return 1;

            case 1001:
                editor.moveToLineEnd();
                return 1;

            case 1002:
                editor.pageUp();
                return 1;

            case 1003:
                editor.pageDown();
                return 1;

            case 1004:
                editor.moveUp();
                return 1;

            case 1005:
                editor.moveDown();
                return 1;

            case 1006:
                editor.moveLeft();
                return 1;

            case 1007:
                editor.moveRight();
                return 1;

            case 1012:
                rewrap();
                return 1;
        }
        return 0;
    }

    int handleControlKey(int i) {
        if (i >= 1 && i <= 26) {
            switch (i + 64) {
                case 73: // 'I'
                    setCharset(1);
                    break;
                case 79: // 'O'
                    setCharset(2);
                    break;
                case 80: // 'P'
                    setCharset(3);
                    break;
                case 87: // 'W'
                    editor.scrollUpLine();
                    break;
                case 90: // 'Z'
                    editor.scrollDownLine();
                    break;
                case 84: // 'T'
                    editor.deleteWord();
                    break;
                case 89: // 'Y'
                    editor.deleteCurrentLine();
                    break;
                default:
                    return 0;
            }
            return 1;
        }
        // The navigation codes shared with handleEditKey take different actions when the control
        // mapping is used.
        switch (i) {
            case 1002:
                editor.resetCursor();
                return 1;

            case 1003:
                editor.scrollToEnd();
                return 1;

            case 1006:
                editor.moveWordBackward();
                return 1;

            case 1007:
                editor.moveWordForward();
                return 1;

            case 1000:
                editor.moveToPageTop();
                return 1;

            case 1001:
                editor.moveToPageBottom();
                return 1;
        }
        return 0;
    }

    void rewrap() {
        // Wraps at a fixed width of 400 before normalizing and repainting.
        editor.setWrapWidth(400);
        editor.normalizeText();
        editor.paintView();
    }

    synchronized void markActive() {
        // An already active cursor is cleared first, so redrawCursor acts on a known state.
        if (focusState != 0) {
            clearActive();
        }
        // focusState becomes 1 only when redrawCursor does not return -1.
        if (editor.redrawCursor() == -1) {
            return;
        } else {
            focusState = 1;
            return;
        }
    }

    synchronized void clearActive() {
        // redrawCursor is called only in state 1, and the state stays 1 when it returns -1; from
        // state 0 or 2 the state is reset to 0 with no redraw.
        if (focusState == 1 && editor.redrawCursor() == -1) {
            return;
        } else {
            focusState = 0;
            return;
        }
    }

    // Alternates the focus state between 1 and 2 while active.
    synchronized void toggleBlink() {
        // Does nothing while no cursor is active.
        if (focusState == 0 || editor == null) {
            return;
        }
        if (editor.redrawCursor() == -1) {
            return;
        } else {
            // The phase flips only when the redraw does not return -1.
            focusState = focusState != 1 ? 1 : 2;
            return;
        }
    }

    public boolean gotFocus(Event event, Object obj) {
        startThread();
        markActive();
        return true;
    }

    public boolean lostFocus(Event event, Object obj) {
        clearActive();
        stopThread();
        return true;
    }

    public void startThread() {
        // Guarded so that only one blink thread runs per canvas.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stopThread() {
        if (thread != null) {
            // Clearing the field ends run's loop, and the interrupt cuts its current sleep short.
            thread.interrupt();
            thread = null;
        }
    }

    public void run() {
        // The loop continues only while this thread is the one held in the field, so stopThread or
        // a replacement thread ends it; the blink period is 120 ms.
        while (thread == Thread.currentThread()) {
            try {
                Thread.sleep(120L);
            } catch (InterruptedException e) {
            }
            toggleBlink();
        }
    }

    String getBufferText() {
        editor.saveState(state);
        return ArrayUtil.bytesToString(state.data, 0, state.length);
    }

    String getSnapshotText() {
        editor.saveState(state);
        return ArrayUtil.bytesToString(state.data, 0, state.length);
    }

    String getRawText() {
        editor.saveState(state);
        return ArrayUtil.bytesToString(state.data, 0, state.length);
    }

    String getReversedText() {
        editor.saveState(state);
        return ArrayUtil.escapeCrBytes(state.length, state.data);
    }

    String getDecodedText() {
        editor.saveState(state);
        String s = ArrayUtil.bytesToString(state.data, 0, state.length);
        return codec.strip(s);
    }

    String getAltText() {
        editor.saveState(state);
        return ArrayUtil.bytesToHex(state.length, state.data);
    }

    String getEncodedText() {
        editor.saveState(state);
        String s = ArrayUtil.bytesToString(state.data, 0, state.length);
        return codec.decompose(s);
    }

    String getDecodedEntityText() {
        // Decomposes the saved text with the codec, then decodes its entities.
        String s = getEncodedText();
        return entityDecoder.decodeString(s);
    }

    String getUrlEncodedText() {
        return ArrayUtil.stringToHexInts(getDecodedEntityText());
    }

    byte[] encodeToBytes(String text, int[] len) {
        // getBytes uses the platform default charset, and the output array is sized 6n + 100
        // bytes, with len[0] receiving the filtered length.
        byte raw[] = text.getBytes();
        int n = raw.length;
        TextDecoderFilter decoder = new TextDecoderFilter(codec);
        byte out[] = new byte[6 * n + 100];
        len[0] = decoder.filterBytes(raw, 0, out, 0, n);
        return out;
    }

    byte[] encodeConverted(String text, int[] len) {
        // Two stages: the filter output, then convertRange on those n bytes, each into a 6n + 100
        // buffer.
        int innerLen[] = new int[1];
        byte converted[] = encodeToBytes(text, innerLen);
        int n = innerLen[0];
        byte out[] = new byte[6 * n + 100];
        len[0] = codec.convertRange(converted, n, out);
        return out;
    }

    String getConvertedText(String s) {
        int len[] = new int[1];
        byte converted[] = encodeConverted(s, len);
        return ArrayUtil.escapeCrBytes(len[0], converted);
    }

    String getConvertedTextAlt(String s) {
        int len[] = new int[1];
        byte converted[] = encodeConverted(s, len);
        return ArrayUtil.bytesToHex(len[0], converted);
    }

    String encodeAsText(String s) {
        int len[] = new int[1];
        byte encoded[] = encodeToBytes(s, len);
        String s1 = ArrayUtil.bytesToString(encoded, 0, len[0]);
        return entityDecoder.decodeString(s1);
    }

    String getEncodedUrl(String s) {
        String s1 = encodeAsText(s);
        return ArrayUtil.stringToHexInts(s1);
    }

    String sliceText(String s, int i, int j) {
        return textSlicer.decode(s, i, j);
    }

    String getLineText(int i) {
        // Decodes entry i from a fresh snapshot of the view.
        String s = getSnapshotText();
        return textSlicer.decodeWithSecondary(s, i);
    }

    void writeText(String s) {
        int n = s.length();
        // The source has 10 spare bytes, and a zero byte is placed at index n right after the
        // copied text before conversion.
        byte source[] = new byte[n + 10];
        byte bytes[] = ArrayUtil.stringToBytes(s);
        System.arraycopy(bytes, 0, source, 0, n);
        source[n] = 0;
        byte target[] = new byte[n * 4 + 10];
        int i = codec.convertToTarget(source, target);
        String s1 = ArrayUtil.bytesToString(target, 0, i);
        // The converted text still goes through entity and line-code mapping before it replaces
        // the view.
        decodeEntityText(s1);
    }

    void writeEncodedText(String s) {
        // URL-decodes first, then follows the same path as writeText.
        String s1 = urlDecoder.decode(s);
        writeText(s1);
    }

    void moveUp() {
        editor.scrollUpLine();
    }

    void moveDown() {
        editor.scrollDownLine();
    }

    void moveRight() {
        editor.pageUp();
    }

    void moveLeft() {
        editor.pageDown();
    }

    void onTextChange(String s) {
        // The argument is ignored.
        notifyChange();
    }

    /**
     * keyDown calls this after every edit or control key, and it does nothing here.
     */
    void notifyChange() {
    }

    void bindScrollbar(Scrollbar scrollbar) {
        editor.setScrollbar(scrollbar);
    }

    void setScrollPosition(int i) {
        editor.scrollTo(i);
    }

    void onLoad() {
    }

    void onUnload() {
    }

    void onEnable() {
    }

    void onDisable() {
    }
}
