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
    private int crCode = 221;
    private int lfCode = 253;
    private int quoteCode = 160;
    private int spaceCode = 175;
    Thread thread;
    GraphicsTextView session;
    InputBuffer buffer;
    private int insertMode;
    private int charset;
    private int lineMode;
    private int focusState;
    ThaiTextConverter codec;
    ChannelRouter keyHandler;
    LegacyCharMapper entityDecoder;
    TextCodec urlEncoder;
    TableDecoder textSlicer;

    TerminalCanvas(Applet applet, String s, String s1,
            int i, int j) {
        buffer = new InputBuffer();
        insertMode = 1;
        charset = i;
        focusState = 0;
        lineMode = 1;
        session = new GraphicsTextView(this, applet, s, s1, j, 1);
        setBackground(Color.white);
        codec = new ThaiTextConverter(charset);
        keyHandler = new ChannelRouter(codec, charset);
        entityDecoder = new LegacyCharMapper();
        urlEncoder = new TextCodec();
        textSlicer = new TableDecoder();
    }

    TerminalCanvas(Applet applet, String s, String s1,
            int i, int j, int k) {
        buffer = new InputBuffer();
        insertMode = 1;
        charset = i;
        focusState = 0;
        lineMode = k;
        session = new GraphicsTextView(this, applet, s, s1, j, k);
        setBackground(Color.white);
        codec = new ThaiTextConverter(charset);
        keyHandler = new ChannelRouter(codec, charset);
        entityDecoder = new LegacyCharMapper();
        urlEncoder = new TextCodec();
        textSlicer = new TableDecoder();
    }

    int sendText(String s) {
        session.setText(s);
        return 1;
    }

    int loadUrl(URL url, String s) {
        session.loadFromUrl(url, s);
        return 1;
    }

    // Decodes numeric entities (&#NN; / &#NNN;) and maps the line, quote and space codes in place.
    int decodeEntityText(String s) {
        byte bytes[] = ArrayUtil.stringToBytes(s);
        int i = bytes.length;
        int l = 0;
        int i1 = 0;
        while (l < i) {
            int j;
            if (bytes[l] != 38 || l + 4 >= i) {
                j = bytes[l++] & 0xff;
            } else if (bytes[l + 1] == 35 && bytes[l + 2] >= 48 && bytes[l + 2] <= 57 && bytes[l + 3] >= 48 && bytes[l + 3] <= 57 && (bytes[l + 4] == 59 || bytes[l + 4] >= 48 && bytes[l + 4] <= 57 && l + 5 < i && bytes[l + 5] == 59)) {
                int j1;
                if (bytes[l + 4] == 59) {
                    j1 = 2;
                } else {
                    j1 = 3;
                }
                j = Integer.parseInt(new String(bytes, l + 2, j1));
                Object obj = null;
                l += j1 + 3;
            } else {
                j = bytes[l++] & 0xff;
            }
            if (j == 128 || j == crCode) {
                bytes[i1++] = 13;
                continue;
            }
            if (j == 144 || j == lfCode) {
                bytes[i1++] = 10;
                continue;
            }
            if (j == quoteCode) {
                bytes[i1++] = 34;
                continue;
            }
            if (j == spaceCode) {
                bytes[i1++] = 32;
            } else {
                bytes[i1++] = (byte) j;
            }
        }
        session.setBytes(bytes, i1);
        return 1;
    }

    int sendBytes(String s) {
        clearActive();
        byte bytes[] = ArrayUtil.stringToBytes(s);
        int i = bytes.length;
        session.drawBytes(i, bytes, 1);
        session.ensureCursorVisible();
        markActive();
        return 1;
    }

    int insertText(String s) {
        byte bytes[] = ArrayUtil.stringToBytes(s);
        int i = bytes.length;
        if (i == 0) {
            return i;
        }
        session.saveState(buffer);
        int j = buffer.length;
        byte combined[] = new byte[j + i + 20];
        if (j > 0) {
            j--;
            System.arraycopy(buffer.data, 0, combined, 0, j);
        }
        System.arraycopy(bytes, 0, combined, j, i);
        session.setBytes(combined, j + i);
        return 1;
    }

    void pressKey(int i) {
        keyDown(null, i);
    }

    void setOutputListener(BitmapFont font) {
        session.attachFont(font);
    }

    void setCharset(int i) {
        charset = i;
        keyHandler.setMode(i);
    }

    public void paint(Graphics g) {
        g.setColor(Color.black);
        session.ensureGraphics();
        session.paintView();
    }

    public void update(Graphics g) {
    }

    void refresh() {
        session.ensureGraphics();
        session.paintView();
    }

    public void resizeTo(int w, int h, int n) {
        resize(w, h);
        session.setBounds(1, 1, w, h, n);
    }

    public boolean keyDown(Event event, int k) {
        byte buffer[] = new byte[12];
        int modeFlags[] = {
            0, 1, 0, 1, 1, 1, 1};

        if (k == 1023) {
            insertMode = insertMode == 0 ? 1 : 0;
            return true;
        }
        if (lineMode == 0 && k == 10) {
            return true;
        }
        clearActive();
        if (session.isPrintable(k) == 1) {
            if (k == 10) {
                k = 13;
            }
            int n = 0;
            if (insertMode == 0 || k == 13 || k == 32) {
                buffer[0] = (byte) k;
                n = 1;
                keyHandler.run();
            } else {
                n = keyHandler.read(k, buffer);
            }
            if (n > 0) {
                session.drawBytes(n, buffer, modeFlags[charset]);
            }
        } else if (event == null || event.controlDown()) {
            handleControlKey(k);
            notifyChange();
        } else {
            handleEditKey(k);
            notifyChange();
        }
        session.ensureCursorVisible();
        markActive();
        return true;
    }

    int handleEditKey(int i) {
        switch (i) {
            case 8: // '\b'
                session.deleteBackward();
                return 1;

            case 127:
                session.deleteChar();
                return 1;

            case 1000:
                session.moveToLineStart();
                return 1;

            case 1001:
                session.moveToLineEnd();
                return 1;

            case 1002:
                session.pageUp();
                return 1;

            case 1003:
                session.pageDown();
                return 1;

            case 1004:
                session.moveUp();
                return 1;

            case 1005:
                session.moveDown();
                return 1;

            case 1006:
                session.moveLeft();
                return 1;

            case 1007:
                session.moveRight();
                return 1;

            case 1012:
                scrollAndRedraw();
                return 1;
        }
        return 0;
    }

    int handleControlKey(int i) {
        if (i >= 1 && i <= 26) {
            int key;
            switch (key = i + 64) {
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
                    session.scrollUpLine();
                    break;
                case 90: // 'Z'
                    session.scrollDownLine();
                    break;
                case 84: // 'T'
                    session.deleteWord();
                    break;
                case 89: // 'Y'
                    session.deleteCurrentLine();
                    break;
                default:
                    return 0;
            }
            return 1;
        }
        switch (i) {
            case 1002:
                session.resetCursor();
                return 1;

            case 1003:
                session.scrollToEnd();
                return 1;

            case 1006:
                session.moveWordBackward();
                return 1;

            case 1007:
                session.moveWordForward();
                return 1;

            case 1000:
                session.moveToPageTop();
                return 1;

            case 1001:
                session.moveToPageBottom();
                return 1;
        }
        return 0;
    }

    void scrollAndRedraw() {
        session.setWrapWidth(400);
        session.normalizeText();
        session.paintView();
    }

    synchronized void markActive() {
        if (focusState != 0) {
            clearActive();
        }
        if (session.redrawCursor() == -1) {
            return;
        } else {
            focusState = 1;
            return;
        }
    }

    synchronized void clearActive() {
        if (focusState == 1 && session.redrawCursor() == -1) {
            return;
        } else {
            focusState = 0;
            return;
        }
    }

    // Alternates the focus state between 1 and 2 while active.
    synchronized void toggleBlink() {
        if (focusState == 0 || session == null) {
            return;
        }
        if (session.redrawCursor() == -1) {
            return;
        } else {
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
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stopThread() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void run() {
        while (thread == Thread.currentThread()) {
            try {
                Thread.sleep(120L);
            } catch (InterruptedException e) {
            }
            toggleBlink();
        }
    }

    String getBufferText() {
        session.saveState(buffer);
        String s = ArrayUtil.bytesToString(buffer.data, 0, buffer.length);
        return s;
    }

    String getSnapshotText() {
        session.saveState(buffer);
        String s = ArrayUtil.bytesToString(buffer.data, 0, buffer.length);
        return s;
    }

    String getRawText() {
        session.saveState(buffer);
        String s = ArrayUtil.bytesToString(buffer.data, 0, buffer.length);
        return s;
    }

    String getReversedText() {
        session.saveState(buffer);
        String s = ArrayUtil.escapeCrBytes(buffer.length, buffer.data);
        return s;
    }

    String getDecodedText() {
        session.saveState(buffer);
        String s = ArrayUtil.bytesToString(buffer.data, 0, buffer.length);
        String s1 = codec.strip(s);
        return s1;
    }

    String getAltText() {
        session.saveState(buffer);
        String s = ArrayUtil.bytesToHex(buffer.length, buffer.data);
        return s;
    }

    String getEncodedText() {
        session.saveState(buffer);
        String s = ArrayUtil.bytesToString(buffer.data, 0, buffer.length);
        String s1 = codec.decompose(s);
        return s1;
    }

    String getDecodedEntityText() {
        String s = getEncodedText();
        String s1 = entityDecoder.decodeString(s);
        return s1;
    }

    String getUrlEncodedText() {
        String s = ArrayUtil.stringToHexInts(getDecodedEntityText());
        return s;
    }

    byte[] encodeToBytes(String text, int[] len) {
        byte raw[] = text.getBytes();
        int n = raw.length;
        TextDecoderFilter decoder = new TextDecoderFilter(codec);
        byte out[] = new byte[6 * n + 100];
        len[0] = decoder.filterBytes(raw, 0, out, 0, n);
        return out;
    }

    byte[] encodeConverted(String text, int[] len) {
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
        String s1 = ArrayUtil.escapeCrBytes(len[0], converted);
        return s1;
    }

    String getConvertedTextAlt(String s) {
        int len[] = new int[1];
        byte converted[] = encodeConverted(s, len);
        String s1 = ArrayUtil.bytesToHex(len[0], converted);
        return s1;
    }

    String encodeAsText(String s) {
        int len[] = new int[1];
        byte encoded[] = encodeToBytes(s, len);
        String s1 = ArrayUtil.bytesToString(encoded, 0, len[0]);
        String s2 = entityDecoder.decodeString(s1);
        return s2;
    }

    String getEncodedUrl(String s) {
        String s1 = encodeAsText(s);
        String s2 = ArrayUtil.stringToHexInts(s1);
        return s2;
    }

    String sliceText(String s, int i, int j) {
        return textSlicer.decode(s, i, j);
    }

    String getLineText(int i) {
        String s = getSnapshotText();
        String s1 = textSlicer.decodeWithSecondary(s, i);
        return s1;
    }

    void writeText(String s) {
        int n = s.length();
        byte source[] = new byte[n + 10];
        byte bytes[] = ArrayUtil.stringToBytes(s);
        System.arraycopy(bytes, 0, source, 0, n);
        source[n] = 0;
        byte target[] = new byte[n * 4 + 10];
        int i = codec.convertToTarget(source, target);
        String s1 = ArrayUtil.bytesToString(target, 0, i);
        decodeEntityText(s1);
    }

    void writeEncodedText(String s) {
        String s1 = urlEncoder.decode(s);
        writeText(s1);
    }

    void moveUp() {
        session.scrollUpLine();
    }

    void moveDown() {
        session.scrollDownLine();
    }

    void moveRight() {
        session.pageUp();
    }

    void moveLeft() {
        session.pageDown();
    }

    void onTextChange(String s) {
        notifyChange();
    }

    void notifyChange() {
    }

    void bindScrollbar(Scrollbar scrollbar) {
        session.setScrollbar(scrollbar);
    }

    void setScrollPosition(int i) {
        session.scrollTo(i);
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
