import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// The view that tests begin with: the editor of TerminalCanvas, behind the host
// check (loadConfig returns at once), painting into an image, with the font
// that MView builds from LookupTables.
class TestView extends GraphicsTextView {
    static BitmapFont font;

    final BufferedImage image;

    TestView(int editMode) {
        this(editMode, 1);
    }

    // A wrap flag of 0 is a TerminalCanvas made with line mode 0.
    TestView(int editMode, int wrapFlag) {
        this(editMode, wrapFlag, new BufferedImage(420, 220, BufferedImage.TYPE_INT_RGB));
    }

    private TestView(int editMode, int wrapFlag, final BufferedImage image) {
        // Every call to getGraphics first clears the whole image to white.
        super(new Canvas() {
            public Graphics getGraphics() {
                Graphics2D g = image.createGraphics();
                g.setBackground(Color.white);
                g.clearRect(0, 0, image.getWidth(), image.getHeight());
                return g;
            }
        }, null, " ", " ", editMode, wrapFlag);
        this.image = image;
        // The font is built once and shared by every view in the run.
        if (font == null) {
            LookupTables.unpack();
            font = new BitmapFont(LookupTables.unpackedBytes, LookupTables.dataLength);
        }
        attachFont(font);
    }

    int loadConfig(Applet host, String docBase, String cdBase) {
        // Returning 0 at once skips reading settings from the host.
        return 0;
    }

    String text() {
        InputBuffer state = state();
        return ArrayUtil.bytesToString(state.data, 0, state.length);
    }

    InputBuffer state() {
        // Each call takes a new snapshot; it does not follow later edits.
        InputBuffer state = new InputBuffer();
        saveState(state);
        return state;
    }

    int darkPixels(int top, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0)
                    count++;
        return count;
    }
}
