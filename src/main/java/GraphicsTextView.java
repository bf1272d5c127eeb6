/*
 * Draws an editor's text on an AWT canvas with a bitmap font, adding pixel metrics and painting to
 * the TextEditor it extends. The constructor stores the canvas. Then reset gets the canvas
 * Graphics in XOR mode, sets a 24-pixel line height and calls setBounds, which turns a pixel
 * rectangle into a row count for setGeometry. attachFont has to run before any measuring or glyph
 * drawing, because those read the metric arrays and the font it installs. placeCursor sets the
 * pixel point held in cursorX and cursorY, where echoChar, drawBytes and drawCursor paint.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;

public class GraphicsTextView extends TextEditor {

    private int[] glyphMap;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int margin;
    /**
     * Set to 0, 1 or 2 as skipEscape and skipEscapeBack cross mode sequences; reset puts it back
     * to 0.
     */
    private int textMode;
    private int lineHeight;
    private int cursorX;
    private int cursorY;
    /**
     * Index into glyphHeights; the height of that glyph sets the length of the cursor line.
     */
    private int cursorGlyph;
    private int scrollOffset;
    private int graphicsReady;
    private Font font;
    private int baseLine;
    private int[] glyphWidths;
    private int[] glyphHeights;
    private int[] glyphOffsetXs;
    private int[] glyphOffsetYs;
    private int[] glyphAdvances;
    private InputBuffer selection;

    BitmapFont bitmapFont;
    HeaderRecord fontHeader;
    /**
     * Byte length of each escape sequence, indexed by the type byte that follows the 0x19 lead, so
     * type bytes must lie in 0 through 8.
     */
    int[] tagLengths;

    GraphicsTextView(Canvas paintTarget, Applet applet, String initialContent, String label, int mode, int wrapFlag) {
        super(applet, initialContent, label, mode, wrapFlag);
        glyphMap = new int[128];
        glyphMap[32] = 32;
        glyphMap[33] = 33;
        glyphMap[34] = 34;
        glyphMap[35] = 35;
        glyphMap[36] = 36;
        glyphMap[37] = 37;
        glyphMap[38] = 38;
        glyphMap[39] = 39;
        glyphMap[40] = 40;
        glyphMap[41] = 41;
        glyphMap[42] = 42;
        glyphMap[43] = 43;
        glyphMap[44] = 44;
        glyphMap[45] = 45;
        glyphMap[46] = 46;
        glyphMap[47] = 47;
        glyphMap[48] = 48;
        glyphMap[49] = 49;
        glyphMap[50] = 50;
        glyphMap[51] = 51;
        glyphMap[52] = 52;
        glyphMap[53] = 53;
        glyphMap[54] = 54;
        glyphMap[55] = 55;
        glyphMap[56] = 56;
        glyphMap[57] = 57;
        glyphMap[58] = 58;
        glyphMap[59] = 59;
        glyphMap[60] = 60;
        glyphMap[61] = 61;
        glyphMap[62] = 62;
        glyphMap[63] = 63;
        glyphMap[64] = 64;
        glyphMap[65] = 132;
        glyphMap[66] = 169;
        glyphMap[67] = 151;
        glyphMap[68] = 158;
        glyphMap[69] = 139;
        glyphMap[70] = 169;
        glyphMap[71] = 148;
        glyphMap[72] = 232;
        glyphMap[73] = 134;
        glyphMap[74] = 153;
        glyphMap[75] = 146;
        glyphMap[76] = 226;
        glyphMap[77] = 128;
        glyphMap[78] = 160;
        glyphMap[79] = 143;
        glyphMap[80] = 167;
        glyphMap[81] = 130;
        glyphMap[82] = 175;
        glyphMap[83] = 231;
        glyphMap[84] = 156;
        glyphMap[85] = 136;
        glyphMap[86] = 228;
        glyphMap[87] = 228;
        glyphMap[88] = 32;
        glyphMap[89] = 173;
        glyphMap[90] = 227;
        glyphMap[91] = 91;
        glyphMap[92] = 92;
        glyphMap[93] = 93;
        glyphMap[94] = 129;
        glyphMap[95] = 250;
        glyphMap[96] = 96;
        glyphMap[97] = 131;
        glyphMap[98] = 169;
        glyphMap[99] = 146;
        glyphMap[100] = 163;
        glyphMap[101] = 138;
        glyphMap[102] = 169;
        glyphMap[103] = 148;
        glyphMap[104] = 232;
        glyphMap[105] = 133;
        glyphMap[106] = 153;
        glyphMap[107] = 146;
        glyphMap[108] = 225;
        glyphMap[109] = 171;
        glyphMap[110] = 165;
        glyphMap[111] = 142;
        glyphMap[112] = 167;
        glyphMap[113] = 146;
        glyphMap[114] = 174;
        glyphMap[115] = 231;
        glyphMap[116] = 161;
        glyphMap[117] = 135;
        glyphMap[118] = 228;
        glyphMap[119] = 228;
        glyphMap[120] = 32;
        glyphMap[121] = 172;
        glyphMap[122] = 227;
        glyphMap[123] = 123;
        glyphMap[124] = 124;
        glyphMap[125] = 125;
        glyphMap[126] = 244;
        glyphMap[127] = 127;
        selection = new InputBuffer();
        tagLengths = (new int[]{
                3, 3, 3, 5, 3, 3, 3, 3, 6
        });
        graphicsReady = 0;
        // Must be set before reset, which reaches canvas.getGraphics through ensureGraphics.
        canvas = paintTarget;
        font = canvas.getFont();
        reset();
    }

    void reset() {
        pendingDelta = 1;
        textMode = 0;
        ensureGraphics();
        // baseLine starts equal to the line height, which places row 1's baseline at its bottom
        // edge until attachFont replaces it with the font header's value.
        baseLine = lineHeight = 24;
        lineSpacing = 20;
        scrollOffset = 0;
        cursorGlyph = 50;
        setBounds(1, 1, 400, 200, 80);
    }

    void setBounds(int x, int y, int xEnd, int yEnd, int marginWidth) {
        left = x;
        top = y;
        right = xEnd;
        bottom = yEnd;
        margin = marginWidth;
        // The height is inclusive, and integer division drops a partial row: reset's bounds 1..200
        // give 200 / 24 = 8 rows.
        int rows = (bottom - top + 1) / lineHeight;
        setGeometry(left, right - margin, right, margin, rows);
    }

    void ensureGraphics() {
        if (graphicsReady == 1)
            return;
        graphics = canvas.getGraphics();
        // Component.getGraphics returns null while the canvas is not displayable; the flag stays 0
        // so a later call tries again.
        if (graphics == null) {
            graphicsReady = 0;
            return;
        }
        graphics.setColor(Color.black);
        graphics.setXORMode(Color.white);
        graphicsReady = 1;
    }

    void attachFont(BitmapFont source) {
        bitmapFont = source;
        fontHeader = bitmapFont.getMetadata();
        glyphWidths = bitmapFont.getWidths();
        glyphHeights = bitmapFont.getHeights();
        glyphOffsetXs = bitmapFont.getOffsetXs();
        glyphOffsetYs = bitmapFont.getOffsetYs();
        glyphAdvances = bitmapFont.getAdvances();
        baseLine = fontHeader.baseline;
        canvas.repaint();
    }

    void setCursorGlyph(int glyph) {
        cursorGlyph = glyph;
    }

    int getLineHeight() {
        return lineHeight;
    }

    int getGlyphWidth(byte glyph) {
        // Masking turns the signed byte into 0..255, so byte 0xE9 (-23) reads entry 233 instead of
        // a negative index.
        return glyphAdvances[glyph & 0x000000FF];
    }

    /**
     * Every character is one byte here: the result is pos + 1, size[0] gets the pixel advance and
     * size[1] the byte count 1.
     */
    int advanceChars(int pos, int[] size) {
        int nextPos = pos;
        int b = buffer[nextPos++] & 0x000000FF;
        size[0] = glyphAdvances[b];
        size[1] = 1;
        return nextPos;
    }

    int retreatChars(int index, int size[]) {
        if (index <= 0) {
            size[0] = 0;
            size[1] = 1;
            return 0;
        }
        int beforeIndex = index;
        int b = buffer[--beforeIndex] & 0x000000FF;
        size[0] = glyphAdvances[b];
        size[1] = 1;
        return beforeIndex;
    }

    void placeCursor(int column, int row) {
        cursorX = column;
        // Rows are 1-based here: row 3 with line height 24 and baseline 24 gives y = 2 * 24 + 24 =
        // 72.
        cursorY = (row - 1) * lineHeight + baseLine;
    }

    int drawCursor(int column, int row) {
        if (graphics == null)
            return -1;
        graphics.setColor(Color.black);
        graphics.setXORMode(Color.white);
        drawCursorHere();
        int h = glyphHeights[cursorGlyph];
        // The line runs from h above the baseline to a quarter of h below it: with h = 20 it spans
        // cursorY - 20 to cursorY + 5.
        int descent = h / 4;
        int y1 = cursorY - h;
        int y2 = cursorY + descent;
        graphics.drawLine(cursorX, y1, cursorX, y2);
        return 1;
    }

    int showCursor(int column, int row) {
        return drawCursor(column, row);
    }

    int drawSelectionCursor() {
        saveState(selection);
        int row = selection.cursorLine - selection.viewFirstLine;
        int y = row * lineHeight + baseLine;
        return drawCursor(selection.cursorColumn - selection.viewFirstColumn + 1, y);
    }

    int redrawCursor() {
        return drawSelectionCursor();
    }

    void echoChar(int ch) {
        // Passes the cursor point to bitmapFont.drawChar but does not advance it; callers that lay
        // out several glyphs move cursorX themselves, as drawBytes does.
        bitmapFont.drawChar(graphics, ch, cursorX, cursorY, canvas);
    }

    int emitSegment(int pos) {
        int nextPos = pos;
        int ch = buffer[nextPos++] & 0x000000FF;
        if (ch >= 32)
            echoChar(ch);
        return nextPos;
    }

    /**
     * Expects a zero-terminated array, because the loop stops at the first 0 byte. Each byte
     * advances cursorX by its width, even a byte below 32 that is not drawn. cursorX is restored
     * afterwards, so the cursor does not move.
     */
    void drawBytes(byte[] bytes) {
        int startX = cursorX;
        int i = 0;
        for (; bytes[i] != 0; i++) {
            int b = bytes[i] & 0x000000FF;
            if (b >= 32)
                echoChar(b);
            int w = getGlyphWidth(bytes[i]);
            cursorX += w;
        }
        cursorX = startX;
    }

    void drawRow(byte[] data) {
    }

    void drawCell() {
    }


    void clearToLineEnd(int row, int column) {
        // Rows are 0-based here, unlike in placeCursor. The cleared width runs from the column to
        // right plus margin, for example 400 - 1 - 0 + 1 + 80 = 480 with reset's bounds.
        int y = top + row * lineHeight;
        graphics.clearRect(left + column, y, right - left - column + 1 + margin, lineHeight);
    }

    void clearToViewEnd(int row, int column) {
        int y = top + row * lineHeight;
        int bottomY = y + lineHeight;
        graphics.clearRect(left + column, y, right - left - column + 1 + margin, lineHeight);
        graphics.clearRect(left, bottomY, right - left + 1 + margin, bottom - bottomY + 1);
    }

    void drawMargin(int len) {
        graphics.clearRect(left, top, len, bottom - top + 1);
    }

    // Skips forward over 0x19 escape sequences, tracking the text mode they set.
    int skipEscape(int index) {
        int b;
        // Each pass reads the type byte after the lead and steps forward by its tagLengths entry,
        // so type 3 moves 5 bytes. Types 4 and 6 set modes 1 and 2, types 5 and 7 reset to 0, and
        // other types are passed without a mode change.
        for (; buffer[index] == 0x000019 && index < length; index += tagLengths[b]) {
            b = buffer[index + 1];
            switch (b) {
                case 4:
                    textMode = 1;
                    break;
                case 5:
                    textMode = 0;
                    break;
                case 6:
                    textMode = 2;
                    break;
                case 7:
                    textMode = 0;
                    break;
                default:
                    break;
            }
            if (index >= length)
                break;
        }
        // A last sequence longer than what remains can step past length, so the index is pulled
        // back to it.
        if (index > length)
            index = length;
        return index;
    }

    // Skips backward over 0x19 escape sequences, undoing the text mode they set.
    int skipEscapeBack(int index) {
        int b;
        // Reads the type from the byte before index and steps back by that type's length, applying
        // the inverse mapping: crossing 4 or 6 restores 0, 5 gives 1 and 7 gives 2.
        for (; buffer[index] == 0x000019 && index > 0; index -= tagLengths[b]) {
            b = buffer[index - 1];
            switch (b) {
                case 4:
                    textMode = 0;
                    break;
                case 5:
                    textMode = 1;
                    break;
                case 6:
                    textMode = 0;
                    break;
                case 7:
                    textMode = 2;
                    break;
                default:
                    break;
            }
            if (index <= 0)
                break;
        }
        if (index < 0)
            index = 0;
        return index;
    }

    /**
     * Narrows each int code to its low byte in a 10-byte buffer, so length must not exceed 10,
     * then hands the bytes to drawBytes with the same flag.
     */
    int drawCodes(int length, int[] array, int flag) {
        byte[] bytes = new byte[10];
        int j = 0;
        for (int i = 0; i < length; j++, i++)
            bytes[j] = (byte) array[i];
        drawBytes(length, bytes, flag);
        return 1;
    }

    int drawBytes(int length, byte[] bytes, int flag) {
        // buf holds 20 bytes and gets a terminating 0 at buf[length], so the remaining length must
        // be at most 19.
        byte[] buf = new byte[20];
        int bs = 0;
        // with flag 1, the leading backspace bytes delete from the buffer instead of being typed
        if (flag == 1) {
            // The run stops at the first byte that is not 8, so a backspace later in the input is
            // copied into buf. For {8, 8, 'a', 'b'} with length 4, two deletions happen and length
            // becomes 2.
            for (int j = 0; j < length && bytes[j] == 8; j++) {
                bs++;
                deleteBackward();
            }
            length -= bs;
        }
        for (int i = 0; i < length; i++) {
            buf[i] = bytes[i + bs];
        }
        buf[length] = 0;

        super.typeText(1, length, buf, bitmapFont.measureWidth(buf, 0, length), 0, 0);
        return 1;
    }


    void setCaption(String caption) {
    }
}
