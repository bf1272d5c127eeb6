import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;

public class ViewTest {
    // The view-mode footer; its 44 dashes are broken with a dash at 400 pixels.
    static final String FOOTER = "\r\n\r\n-----------------------------------------\n----\r\n\r\n";

    // Twelve hard lines, "Line 01 alpha beta" to "Line 12 alpha beta".
    static String lines() {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 12; i++)
            text.append(i < 10 ? "Line 0" : "Line ").append(i).append(" alpha beta\r\n");
        return text.toString();
    }

    @Test
    public void showsTheTextOfHtextWrappedWithTheFooter() {
        // The hex of "MView sample\r\n" and a line of five words.
        String htext = "4D566965772073616D706C650D0A"
                + "616263646566676869206162636465666768692061626364656667686920"
                + "61626364656667686920616263646566676869";
        String text = ArrayUtil.hexToString(htext);
        TestView view = new TestView(1);
        view.setBytes(ArrayUtil.stringToBytes(text), text.length());

        // 400 pixels hold four words of 9 glyphs 10 wide and their blanks.
        assertEquals("MView sample\r\nabcdefghi abcdefghi abcdefghi abcdefghi\nabcdefghi" + FOOTER,
                view.text());

        view.paintView();
        // A line is 24 pixels; the 11 boxes, 8 by 14, stand on the baseline at 18.
        assertEquals(11 * (2 * 8 + 2 * 12), view.darkPixels(4, 18));
        assertEquals(0, view.darkPixels(18, 28));
        assertEquals(0, view.darkPixels(0, 4));
        assertTrue(view.darkPixels(28, 42) > 0);
        assertTrue(view.darkPixels(52, 66) > 0);
    }

    @Test
    public void movesTheCursorAndScrolls() {
        TestView view = new TestView(0);
        view.setContent(lines());
        int line = "Line 01 alpha beta\r\n".length();

        view.moveDown();
        assertEquals(line, view.state().cursorPos);
        assertEquals(2, view.state().cursorLine);
        view.moveToLineEnd();
        assertEquals(2 * line - 2, view.state().cursorPos);
        view.moveWordForward();
        assertEquals(2 * line, view.state().cursorPos);
        assertEquals(3, view.state().cursorLine);

        view.pageDown();
        assertEquals(9, view.state().viewFirstLine);
        assertEquals(11, view.state().cursorLine);
        assertEquals(10 * line, view.state().cursorPos);

        view.scrollToEnd();
        InputBuffer end = view.state();
        assertEquals(9, end.viewFirstLine);
        assertEquals(8 * line, end.viewStart);
        assertEquals(8 * line, end.cursorPos);

        view.resetCursor();
        assertEquals(0, view.state().cursorPos);
        assertEquals(1, view.state().viewFirstLine);
        view.moveToPageBottom();
        assertEquals(7 * line, view.state().cursorPos);
        view.moveToPageTop();
        assertEquals(0, view.state().cursorPos);
        view.scrollDownLine();
        assertEquals(2, view.state().viewFirstLine);
        assertEquals(line, view.state().cursorPos);
        assertEquals(2, view.state().cursorLine);
    }

    @Test
    public void theCursorMovesAndScrollsOverCodesOf128AndUp() {
        TestView view = new TestView(0);
        // An escape (25, 4, x) before a code of 128 and up; the next line starts with two such codes.
        view.setContent("\u0019\u0004x\u00E6b\r\n\u00E6\u00E8cd\r\n" + lines());
        view.moveRight();
        assertEquals(4, view.state().cursorPos);
        view.scrollDownLine();
        // The cursor keeps its column, one code into line 2.
        assertEquals(2, view.state().cursorLine);
        assertEquals(8, view.state().cursorPos);
    }

    @Test
    public void f5RewrapsToTheNewWidth() {
        TestView view = new TestView(1);
        view.setContent("abcdefghi abcdefghi abcdefghi");
        view.setWrapWidth(200);
        view.normalizeText();
        // A blank counts one pixel when a line is measured.
        assertTrue(view.text().startsWith("abcdefghi abcdefghi\nabcdefghi\r\n"));
    }

    @Test
    public void theCursorIsDrawnAndErasedAgain() {
        TestView view = new TestView(1);
        view.setContent(lines());
        view.paintView();
        int[] painted = view.image.getRGB(0, 0, 420, 220, null, 0, 420);
        assertEquals(1, view.redrawCursor());
        // The cursor inverts column 1 from 14 above the baseline at 18 to 3 below it.
        int[] drawn = view.image.getRGB(0, 0, 420, 220, null, 0, 420);
        for (int y = 0; y < 220; y++)
            for (int x = 0; x < 420; x++)
                assertEquals(x == 1 && y >= 4 && y <= 21, drawn[y * 420 + x] != painted[y * 420 + x]);
        view.redrawCursor();
        assertArrayEquals(painted, view.image.getRGB(0, 0, 420, 220, null, 0, 420));
    }

    @Test
    public void deletesCharactersWordsAndLines() {
        TestView view = new TestView(0);
        view.setContent("one two three\r\nfour five\r\nsix\r\n");
        view.moveRight();
        view.moveRight();
        view.deleteBackward();
        assertEquals("oe two three\r\nfour five\r\nsix\r\n", view.text());
        view.deleteChar();
        assertEquals("o two three\r\nfour five\r\nsix\r\n", view.text());
        view.moveWordForward();
        view.deleteWord();
        assertEquals("o three\r\nfour five\r\nsix\r\n", view.text());
        view.moveDown();
        view.deleteCurrentLine();
        assertEquals("o three\r\nsix\r\n", view.text());
    }

    @Test
    public void backspaceAtTheStartOfTheTextDeletesNothing() {
        TestView view = new TestView(0);
        view.setContent("ab\r\n");
        view.deleteBackward();
        assertEquals("ab\r\n", view.text());
    }

    @Test
    public void loadsAFileAndAUrl() throws Exception {
        File file = File.createTempFile("mview", ".txt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(ArrayUtil.stringToBytes("abcdefghi abcdefghi abcdefghi abcdefghi abcdefghi\r\nend\u001a"));
        out.close();

        TestView view = new TestView(0);
        view.setText(file.getPath());
        // A closing Ctrl+Z becomes a blank; the long line is wrapped at 320.
        assertEquals("abcdefghi abcdefghi abcdefghi\nabcdefghi abcdefghi\r\nend \n", view.text());

        TestView fromUrl = new TestView(0);
        fromUrl.loadFromUrl(file.getParentFile().toURI().toURL(), file.getName());
        assertEquals(view.text(), fromUrl.text());
    }

    @Test
    public void theFontIsReadFromItsStream() {
        LookupTables.unpack();
        BitmapFont font = new BitmapFont(LookupTables.unpackedBytes, LookupTables.dataLength);
        assertEquals(18, font.getMetadata().baseline);
        for (int code = 33; code <= 255; code++) {
            assertEquals(8, font.getWidth(code));
            assertEquals(14, font.getHeights()[code]);
            assertEquals(14, font.getOffsetYs()[code]);
            assertEquals(10, font.getAdvance(code));
            assertNotNull(font.getImage(code));
        }
        assertEquals(10, font.getAdvance(32));
        assertEquals(0, font.getAdvance(31));
    }

    @Test
    public void aStreamThatDoesNotStartWithEscapeIsRefused() {
        LookupTables.unpack();
        byte[] data = LookupTables.unpackedBytes.clone();
        BitmapFont font = new BitmapFont(data, data.length);
        data[0] = 'x';
        assertEquals(0, font.parseData(data, data.length));
    }
}
