import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class ConvertTest {
    final ThaiTextConverter codec = new ThaiTextConverter(0);

    static String filter(ThaiTextConverter codec, String keys) {
        byte[] raw = ArrayUtil.stringToBytes(keys);
        // Room for six output bytes a key plus 100; three keys give 118 bytes.
        byte[] internal = new byte[6 * raw.length + 100];
        // Only the first n bytes, the count the filter returns, are read back.
        int n = new TextDecoderFilter(codec).filterBytes(raw, 0, internal, 0, raw.length);
        return ArrayUtil.bytesToString(internal, 0, n);
    }

    @Test
    public void theTextOfTheViewIsGivenInItsOtherForms() {
        TestView view = new TestView(0);
        // "ka kaa ng" in the display codes that scheme 3 types.
        view.setContent("ab\r\n\u00E6 \u00E6\u00E8 \u00A7\u00D0\r\n");
        InputBuffer state = view.state();
        String text = view.text();

        assertEquals("ab<P>\u00E6 \u00E6\u00E8 \u00A7\u00D0<P>", ArrayUtil.escapeCrBytes(state.length, state.data));
        assertEquals("61620D0AE620E6E820A7D00D0A", ArrayUtil.bytesToHex(state.length, state.data));
        assertEquals("ab\r\n\u00E8 \u00E8\u00A3 \u00E9\u00A2\r\n", codec.strip(text));

        String internal = codec.decompose(text);
        assertEquals("ab\r\n\u0092 \u0092\u00EA \u0096\u00F9\r\n", internal);
        String unicode = new LegacyCharMapper().decodeString(internal);
        assertEquals("ab\r\n\u0B95 \u0B95\u0BBE \u0B99\u0BCD\r\n", unicode);
        assertEquals("00610062000D000A0B9500200B950BBE00200B990BCD000D000A", ArrayUtil.stringToHexInts(unicode));
        assertEquals("ab\r\n\u00E0\u00AE\u0095 \u00E0\u00AE\u0095\u00E0\u00AE\u00BE \u00E0\u00AE\u0099\u00E0\u00AF\u008D\r\n",
                new LegacyCharMapper().encodeString(internal));
    }

    @Test
    public void romanizedTextIsConverted() {
        String internal = filter(codec, "kaa ngu\r\n");
        assertEquals("\u0092\u00EA \u0096\u00ED\r\n", internal);

        // As TerminalCanvas gives them: the codes with room after them.
        byte[] codes = Arrays.copyOf(ArrayUtil.stringToBytes(internal), 6 * internal.length() + 100);
        byte[] shown = new byte[codes.length];
        // Only the first internal.length() codes are converted; the rest of the array is spare
        // room.
        int n = codec.convertRange(codes, internal.length(), shown);
        assertEquals("\u00E6\u00E8 \u00B3<P>", ArrayUtil.escapeCrBytes(n, shown));
        assertEquals("E6E820B30D0A", ArrayUtil.bytesToHex(n, shown));

        String unicode = new LegacyCharMapper().decodeString(internal);
        assertEquals("\u0B95\u0BBE \u0B99\u0BC1\r\n", unicode);
        assertEquals("0B950BBE00200B990BC1000D000A", ArrayUtil.stringToHexInts(unicode));

        byte[] target = new byte[codes.length];
        // No length is passed here, yet the same six bytes come out as from convertRange.
        assertEquals("\u00E6\u00E8 \u00B3\r\n", ArrayUtil.bytesToString(target, 0, codec.convertToTarget(codes, target)));
    }

    @Test
    public void aConsonantTakesTheVowelAfterItOrTheDeadMark() {
        // A consonant alone takes the dead mark F9; with a it stands bare; with i it takes EB.
        assertEquals("\u0092\u00F9", filter(codec, "k"));
        assertEquals("\u0092", filter(codec, "ka"));
        assertEquals("\u0092\u00EB", filter(codec, "ki"));
        assertEquals("\u0092\u00F9\u0092\u00F9", filter(codec, "kk"));
        // The keys x and E6 together give one blank.
        assertEquals(" ", filter(codec, "x\u00E6"));
    }

    @Test
    public void slicesGoThroughOneOrBothTables() {
        TableDecoder slicer = new TableDecoder();
        assertEquals("\u00C1\u00A1", slicer.decode("ab", 16, 1));
        // A pair of codes has one entry of its own; a has none.
        assertEquals("l", slicer.decode("a\u00A7\u00A9", 1, 16));
        assertEquals("l", slicer.decodeWithSecondary("a\u00A7\u00A9", 16));
        // Going from table 16 to 1 and then from 1 to 16 equals going from 16 to 16.
        assertEquals(slicer.decode(slicer.decode("ab", 16, 1), 1, 16), slicer.decode("ab", 16, 16));
    }

    @Test
    public void encodedTextIsUrlDecoded() {
        // Each %XX is one byte and + is a blank, so %0D%0A ends the line.
        assertEquals("a\u00E6b c\r\n", new TextCodec().decode("a%E6b+c%0D%0A"));
    }

    @Test
    public void hexSkipsWhatIsNotAPairOfDigits() {
        // Only whole digit pairs count: 41 and 42 give AB, while x and the lone 7 are dropped.
        assertEquals("AB", ArrayUtil.hexToString("41 x42 7"));
    }
}
