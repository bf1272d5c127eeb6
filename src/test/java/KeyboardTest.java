import static org.junit.Assert.*;

import org.junit.Test;

public class KeyboardTest {
    // The bytes that ChannelRouter gives for each key, in hex, a group a key.
    static String read(ChannelRouter router, String keys) {
        StringBuilder sent = new StringBuilder();
        // A key's output must fit in twelve bytes; read returns how many it filled.
        byte[] out = new byte[12];
        for (char key : keys.toCharArray())
            sent.append(' ').append(ArrayUtil.bytesToHex(router.read(key, out), out));
        // Drops the blank put before the first group.
        return sent.substring(1);
    }

    // Printable keys the way TerminalCanvas.keyDown hands them on: Enter and
    // blanks, and every key when typing is direct, go in as they are.
    static void type(TestView view, ChannelRouter router, int insertMode, String keys) {
        // Indexed by router.mode, 0 to 6: modes 0 and 2 draw with flag 0, the others with 1.
        int[] modeFlags = {0, 1, 0, 1, 1, 1, 1};
        byte[] buffer = new byte[12];
        for (char key : keys.toCharArray()) {
            // A line feed is typed as Enter, 13.
            int k = key == 10 ? 13 : key;
            int n;
            if (insertMode == 0 || k == 13 || k == 32) {
                buffer[0] = (byte) k;
                n = 1;
                // A direct key is not combined with later ones, so the router starts over.
                router.reset();
            } else {
                n = router.read(k, buffer);
            }
            // A key that yields no bytes draws nothing.
            if (n > 0)
                view.drawBytes(n, buffer, modeFlags[router.mode]);
        }
    }

    @Test
    public void eachSchemeTurnsKeysIntoItsCodes() {
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 1);
        assertEquals("E6", read(router, "k"));
        router.setMode(4);
        assertEquals("EB", read(router, "k"));
        router.setMode(5);
        assertEquals("E6", read(router, "k"));
        router.setMode(2);
        assertEquals("EB E1", read(router, "ka"));
        router.setMode(3);
        assertEquals("E6D0", read(router, "k"));
    }

    @Test
    public void schemeSixDoublesAConsonantWithItsTables() {
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 6);
        // The vowel a is the consonant's own; a second k adds the dead consonant.
        assertEquals("EB ", read(router, "ka"));
        router.reset();
        // The 08 takes back the EB already sent, and EBD0EB is written in its place.
        assertEquals("EB 08EBD0EB", read(router, "kk"));
    }

    @Test
    public void schemeTwoPrefixKeysPickTheTableOfTheNextKey() {
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 2);
        // A prefix key gives no bytes, hence the empty first group.
        assertEquals(" E1D0", read(router, ";a"));
        assertEquals(" EBA8", read(router, "pk"));
        assertEquals(" EBA9", read(router, "Pk"));
        assertEquals(" C6", read(router, "[f"));
        assertEquals(" D4", read(router, "{f"));
        assertEquals(" D4", read(router, "]f"));
        assertEquals(" A5", read(router, ":U"));
        // A prefix acts on the next key only, so a plain k is EB again.
        assertEquals("EB", read(router, "k"));
    }

    @Test
    public void schemeThreeReplacesTheLetterAsKeysAreAdded() {
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 3);
        // k alone is the dead consonant; ka takes both bytes back; kaa one.
        assertEquals("E6D0 0808E6 08E6E8", read(router, "kaa"));
        router.reset();
        // A second k makes no letter with the first: it starts a new one.
        assertEquals("E6D0 E6D0", read(router, "kk"));
        router.reset();
        assertEquals("ED", read(router, "a"));
    }

    @Test
    public void typedKeysGoIntoTheText() {
        TestView view = new TestView(0);
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(3), 3);
        type(view, router, 1, "ka kaa\nng");
        assertEquals("\u00E6 \u00E6\u00E8\r\n\u00A7\u00D0", view.text());
        assertEquals(2, view.state().cursorLine);
        // Column 1 plus two codes 10 pixels wide gives 21.
        assertEquals(21, view.state().cursorColumn);
    }

    @Test
    public void typingPastTheWrapWidthMovesTheWordToTheNextLine() {
        TestView view = new TestView(0);
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 1);
        type(view, router, 0, "abcdefg abcdefg abcdefg abcdefghij");
        // The break falls at the last blank, so the whole last word moves down.
        assertEquals("abcdefg abcdefg abcdefg\nabcdefghij", view.text());
        assertEquals(2, view.state().cursorLine);
        // Column 1 plus ten glyphs 10 pixels wide gives 101.
        assertEquals(101, view.state().cursorColumn);
    }

    @Test
    public void withoutWordWrapTypingPastTheWrapWidthKeepsTheKeys() {
        TestView view = new TestView(0, 0);
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 1);
        type(view, router, 0, "abcdefg abcdefg abcdefg abcdefghij");
        // With wrap flag 0 the long line stays whole.
        assertEquals("abcdefg abcdefg abcdefg abcdefghij", view.text());
    }

    @Test
    public void typingInsideTheTextReflowsIt() {
        TestView view = new TestView(0);
        ChannelRouter router = new ChannelRouter(new ThaiTextConverter(0), 1);
        type(view, router, 0, "abcdefg abcdefg abcdefg abcdefg");
        view.resetCursor();
        type(view, router, 0, "uvwxyz ");
        // A blank counts one pixel when the line is measured again.
        assertEquals("uvwxyz abcdefg abcdefg abcdefg\nabcdefg", view.text());
        // The seven bytes of "uvwxyz " put the cursor at 7.
        assertEquals(7, view.state().cursorPos);
    }

    @Test
    public void aViewModeTextIsNotChangedByKeys() {
        TestView view = new TestView(1);
        view.setContent("abc\r\n");
        String shown = view.text();
        type(view, new ChannelRouter(new ThaiTextConverter(0), 3), 1, "ka\n");
        // Edit mode 1 views the text, so typed keys leave it as it was.
        assertEquals(shown, view.text());
    }
}
