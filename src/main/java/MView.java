import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class MView extends Applet
{
	private int [] charTable;
	
	byte [] buffer;
	TerminalCanvas view;
	
	public void init()
	{
		String sml = " ";
		String med = " ";
		String text = ArrayUtil.hexToString(getParameter("HTEXT"));
		// unpack must run before BitmapFont reads unpackedBytes and dataLength.
		LookupTables.unpack();
		BitmapFont font =
  	  	new BitmapFont(LookupTables.unpackedBytes, LookupTables.dataLength);
		view = new TerminalCanvas(this,sml,med,0,1);
		
		// The font is attached before the view is shown and the text decoded.
		view.attachFont(font);
		
		this.add(view);
		view.setLocation(new Point(0,0));
		view.setSize(400,200);
		
		view.show();
		view.decodeEntityText(text);
	}

	public void paint(Graphics g)
	{
		view.paint(g);
	}

	/**
	 * The empty body skips AWT's default clear-and-paint, so repaint() requests draw nothing; only
	 * system paint callbacks reach view.paint.
	 */
	public void update(Graphics g){}

	public void setColors(Color a, Color b)
	{
	}

	public MView()
	{
// Translation table for 7-bit character codes
charTable = new int[128];

// Indexed by a 7-bit code, so an index of 128 or more throws. Codes 0x00 to 0x1F are never
// assigned and stay 0. Several codes share a value, such as 0x26 and 0x27.
charTable[0x20] = 0xA7;
charTable[0x2a] = 0xE3;
charTable[0x21] =  0x82;
charTable[0x22] = 0xAF;
charTable[0x23] = 0xE7;

charTable[0x24] = 0x9C;
charTable[0x25] = 0x88;

charTable[0x26] = 0xE4;
charTable[0x27] = 0xE4;
charTable[0x28] = ' ';
charTable[0x29] = 0xAD;
charTable[0x2b] = 0x5b;
charTable[0x2c] = 0x5c;
charTable[0x2d] = 0x5d;
charTable[0x2e] = 0x81;
charTable[0x2f] = 0xFA;


// From 0x30 through 0x50 each entry is the code minus 0x10; for example 0x41 gives '1', which is
// 0x31.
charTable[0x30] = ' ';
charTable[0x31] = '!';
charTable[0x32] = '"';
charTable[0x33] = '#';


charTable[0x34] = '$';
charTable[0x35] = '%';
charTable[0x36] = '&';


charTable[0x37] = '\'';
charTable[0x38] = '(';
charTable[0x39] = ')';
charTable[0x3a] = '*';
charTable[0x3b] = '+';
charTable[0x3c] = ',';
charTable[0x3d] = '-';
charTable[0x3e] = '.';
charTable[0x3f] = '/';

charTable[0x40] = '0';
charTable[0x41] = '1';
charTable[0x42] = '2';



charTable[0x43] = '3';
charTable[0x44] = '4';
charTable[0x45] = '5';

charTable[0x46] = '6';
charTable[0x47] = '7';
charTable[0x48] = '8';
charTable[0x49] = '9';
charTable[0x4a] = ':';
charTable[0x4b] = ';';
charTable[0x4c] = '<';
charTable[0x4d] = '=';
charTable[0x4e] = '>';
charTable[0x4f] = '?';

charTable[0x50] = '@';

charTable[0x51] = 0x84;
charTable[0x52] = 0xA9;
charTable[0x53] = 0x97;
charTable[0x54] = 0x9E;

charTable[0x55] = 0x8B; 
charTable[0x56] = 0xA9;
charTable[0x57] = 0x94;
charTable[0x58] =  0xE8;
charTable[0x59] =  0x86;

charTable[0x5a] = 0x99;
charTable[0x5b] = 0x92;

charTable[0x5c] = 0xE2;

charTable[0x5d] = 0x80; 

charTable[0x5e] = 0xA0;
charTable[0x5f] = 0x8F;
// 0x60, 0x7b to 0x7d, and 0x7f map to themselves.
charTable[0x60] = '`';

charTable[0x61] = 0x83; 
charTable[0x62] = 0xA9;
charTable[0x63] = 0x92;
charTable[0x64] = 0xA3;
charTable[0x65] = 0x8A;
charTable[0x66] = 0xA9;
charTable[0x67] = 0x94;
charTable[0x68] = 0xE8;
charTable[0x69] = 0x85;
charTable[0x6a] = 0x99;
charTable[0x6b] = 0x92;
charTable[0x6c] = 0xE1;

charTable[0x6d] = 0xAB;
charTable[0x6e] = 0xA5;

charTable[0x6f] = 0x8E;
charTable[0x70] = 0xA7;
charTable[0x71] = 0x92;
charTable[0x72] = 0xAE;
charTable[0x73] = 0xE7;
charTable[0x74] = 0xA1;
charTable[0x75] = 0x87;
charTable[0x76] = 0xE4;
charTable[0x77] = 0xE4;
charTable[0x78] = ' ';
charTable[0x79] = 0xAC;
charTable[0x7a] = 0xE3; 
charTable[0x7b] = 0x7b;
charTable[0x7c] = 0x7c;
charTable[0x7d] = 0x7d;
charTable[0x7e] = 0xF4;
charTable[0x7f] = 0x7f;
	}
}
