/*
 * Loads a bitmap font whose glyphs arrive as a stream of ESC-prefixed records and keeps
 * per-character images and metrics in parallel 256-entry tables indexed by character code. A
 * constructor reads the bytes from a URL, a file or an array, and parseData walks the records: a
 * character-code record sets the current code, an image record decodes a glyph and fills every
 * table at that code, and a metadata record stores a header. Text helpers then sum advances to
 * measure or wrap byte strings, and drawChar paints a glyph offset from a baseline point. Separate
 * loaders decode a standalone bitmap or a fixed-size placeholder glyph.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

class BitmapFont
{
	Image[] images;
	int[] widths;
	int[] heights;
	int[] offsetX;
	int[] offsetY;
	int[] advances;
	int charCode;
	byte[] data;
	int dataLength;
	int position;

	private int[] charWidthTable;
	InputStream stream;
	Image bitmap;
	HeaderRecord metadata;
	HeaderRecord2 header;
	/**
	 * Per character, where the glyph's pixel bytes start within data (just past its 16-byte
	 * header) and how many there are.
	 */
	int[] dataOffsets;
	int[] dataLengths;

	HeaderRecord getMetadata()
	{
		return metadata;
	}

	/**
	 * The stream holds two big-endian shorts, each one less than the real width and height, then
	 * rows packed eight pixels per byte and rounded up to whole bytes. For example, a width of 10
	 * gives 2 bytes per row, and with height 5 that is 10 bytes. If reading fails, bitmap keeps
	 * its previous value.
	 */
	void loadBitmap(InputStream in)
	{
		int imageWidth = 0;
		int imageHeight = 0;
		byte[] bitmapData = null;
		try (InputStream input = in)
		{
			
			byte[] header = new byte[4];
			stream = in;
			new DataInputStream(stream).readFully(header, 0, 4);
			imageWidth = ArrayUtil.readShortBE(header, 0) + 1;
			imageHeight = ArrayUtil.readShortBE(header, 2) + 1;

			int rowBytes = (imageWidth + 7) / 8;
			int dataSize = rowBytes * imageHeight;
			bitmapData = new byte[dataSize + 100];
			new DataInputStream(stream).readFully(bitmapData, 0, dataSize);
		}
		catch(Exception e)
		{
			return;
		}

		bitmap = new BitmapImage(bitmapData, 0, imageWidth, imageHeight).getImage();
	}

	/**
	 * Always reads exactly 173 bytes and decodes them into the 'B' slot. Read errors are ignored,
	 * so a short stream decodes whatever zeros remain.
	 */
	void loadPlaceholder(InputStream in)
	{
		byte[] data = new byte[10000];

		try (InputStream input = in)
		{
			stream = in;
			new DataInputStream(stream).readFully(data, 0, 173);
		}
		catch(Exception e)
		{
		}

		images['B'] = decodeImage(data, 0, 173);
	}

	/**
	 * Skips forward to the first 'W' byte before offset limit, reads the 16-byte header after it,
	 * and builds the image from the bytes after that header. The header is also kept in the header
	 * field, which parseImage reads straight afterwards.
	 */
	Image decodeImage(byte[] data, int offset, int length)
	{
		offset = indexOfByte(data, offset, length, (byte)'W');
		offset++;
		header = new HeaderRecord2(data, offset);
		offset += 16;
		int width = header.charWidth;
		int height = header.charHeight;
		return new BitmapImage(data, offset, width, height).getImage();
	}

	int loadData(InputStream in, int size)
	{
		// The 100 spare bytes past size mean a look-ahead past the last record reads zeros, which
		// fail the marker checks, instead of running off the array.
		byte[] data = new byte[size + 100];

		try
		{
			new DataInputStream(in).readFully(data, 0, size);
		}
		catch(Exception e)
		{
			return 0;
		}

		return parseData(data, size);
	}

	/**
	 * Returns 1 only if every record parses. It returns 0 at the first bad marker, leaving the
	 * glyphs already decoded in place. The images are cleared first so a reparse drops glyphs from
	 * earlier data.
	 */
	int parseData(byte[] bytes, int size)
	{
		data = bytes;
		dataLength = size;
		int index = 0;

		for(index = 0; index < 256; index++)
		{
			images[index] = null;
		}

		position = 0;

		// Each record starts with ESC followed by a type byte: '(' image, ')' metadata, '*' character code
		while(position < dataLength)
		{
			if(data[position] != 27)
			{
				return 0;
			}

			position++;

			switch(data[position])
			{
				case 40:
					if(parseImage() == 0)
					{
						return 0;
					}

					break;

				case 41:
					if(parseMetadata() == 0)
					{
						return 0;
					}

					break;

				case 42:
					if(parseCharCode() == 0)
					{
						return 0;
					}

					break;

				default:
					return 0;
			}

			// Each parser leaves position on its record's last byte, so this step moves onto the
			// next ESC.
			position++;
		}

		// The space character takes the advance of '0'; if '0' has an advance of 7, a space also
		// advances 7.
		advances[32] = advances[48];
		return 1;
	}

	/**
	 * Layout is ')', 's', a decimal length, 'W', then that many bytes, which start with the
	 * header. initMetadata runs as a hook once the header is stored.
	 */
	int parseMetadata()
	{
		int length = 0;
		position++;

		if(data[position] != 115)
		{
			return 0;
		}

		position++;
		int numberLength = NumberScanner.scanNumberLength(data, position);
		length = NumberScanner.parseInt(data, position, numberLength);
		position += numberLength;

		if(data[position] != 87)
		{
			return 0;
		}

		metadata = new HeaderRecord(data, position + 1);
		initMetadata();
		position += length;
		return 1;
	}

	/**
	 * Layout is '(', 's', a decimal length, 'W', then length bytes: 16 header bytes and the
	 * pixels. With 'W' at p and length 48, the pixels start at p+17 and are 32 bytes long, and
	 * position ends at p+48. The glyph is stored under charCode, so a '*' record must come before
	 * the image it names.
	 */
	int parseImage()
	{
		int length = 0;
		position++;

		if(data[position] != 115)
		{
			return 0;
		}

		position++;
		int numberLength = NumberScanner.scanNumberLength(data, position);
		length = NumberScanner.parseInt(data, position, numberLength);
		position += numberLength;

		if(data[position] != 87)
		{
			return 0;
		}

		images[charCode] = decodeImage(data, position, dataLength);
		widths[charCode] = header.charWidth;
		heights[charCode] = header.charHeight;
		offsetX[charCode] = header.leftOffset;
		offsetY[charCode] = header.topOffset;
		// Integer division truncates, so a deltaX of 42 gives an advance of 10.
		advances[charCode] = header.deltaX / 4;
		dataOffsets[charCode] = position + 17;
		dataLengths[charCode] = length - 16;
		position += length;
		return 1;
	}

	/**
	 * Layout is '*', 'c', decimal digits, 'E'. The code persists in charCode until the next such
	 * record.
	 */
	int parseCharCode()
	{
		int code = 0;
		position++;

		if(data[position] != 99)
		{
			return 0;
		}

		position++;
		int numberLength = NumberScanner.scanNumberLength(data, position);
		code = NumberScanner.parseInt(data, position, numberLength);
		position += numberLength;

		if(data[position] != 69)
		{
			return 0;
		}

		charCode = code;
		return 1;
	}

	Image getImage(int index)
	{
		return images[index];
	}

	/**
	 * These getters return the live arrays, so writes through them change the font's metrics.
	 */
	int[] getWidths()
	{
		return widths;
	}

	int[] getHeights()
	{
		return heights;
	}

	int[] getOffsetXs()
	{
		return offsetX;
	}

	int[] getOffsetYs()
	{
		return offsetY;
	}

	int[] getAdvances()
	{
		return advances;
	}

	int getWidth(int index)
	{
		return widths[index];
	}

	int getAdvance(int index)
	{
		return advances[index];
	}

	/**
	 * Counts from start up to, but not including, length, so length acts as an end index. Bytes
	 * are masked to 0–255 so high characters index correctly.
	 */
	int measureWidth(byte[] text, int start, int length)
	{
		int total = 0;
		int index = start;

		while(index < length)
		{
			total += advances[text[index] & 255];
			index++;
		}

		return total;
	}

	/**
	 * Returns the index of the character whose advance makes the running width reach or exceed
	 * maxWidth, or length if none does. With advances 6, 6, 6 and maxWidth 12, it returns start+1.
	 */
	int findWrapIndex(byte[] text, int start, int length, int maxWidth)
	{
		int width = 0;
		int index = start;

		while(index < length)
		{
			width += advances[text[index] & 255];

			if(width >= maxWidth)
			{
				return index;
			}

			index++;
		}

		return index;
	}

	int indexOfByte(byte[] data, int start, int length, byte b)
	{
		int index = start;

		while(index < length && data[index] != b)
		{
			index++;
		}

		return index;
	}

	void drawByteChar(Graphics g, byte c, int x, int y, ImageObserver observer)
	{
		drawChar(g, c & 255, x, y, observer);
	}

	void drawChar(Graphics g, int c, int x, int y, ImageObserver observer)
	{
		// Carriage return, line feed and NUL draw nothing. Codes without a glyph are also skipped.
		if(c != 13 && c != 10 && c != 0)
		{
			Image image = getImage(c);
			int dx = x + offsetX[c];
			// offsetY is measured upward from the baseline y, so it is subtracted.
			int dy = y - offsetY[c];

			if(image != null)
			{
				g.drawImage(image, dx, dy, observer);
			}
		}
	}

	void initMetadata()
	{
	}

	void reset()
	{
	}

	/**
	 * The tables are allocated before loading because parseData writes into them. Any load error
	 * is swallowed, leaving empty tables.
	 */
	BitmapFont(URL url, int size)
	{
		charWidthTable = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 96, 131, 169, 146, 163, 138, 169, 148, 232, 133, 153, 146, 225, 171, 165, 142, 167, 146, 174, 231, 161, 135, 228, 228, 32, 172, 227, 123, 124, 125, 244, 127, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 132, 169, 151, 158, 139, 169, 148, 232, 134, 153, 146, 226, 128, 160, 143, 167, 130, 175, 231, 156, 136, 228, 228, 32, 173, 227, 91, 92, 93, 129, 250};
		widths = new int[256];
		heights = new int[256];
		offsetX = new int[256];
		offsetY = new int[256];
		advances = new int[256];
		dataOffsets = new int[256];
		dataLengths = new int[256];
		images = new Image[256];

		try
		{
			stream = url.openStream();
			loadData(stream, size);
			stream.close();
		}
		catch(Exception e)
		{
		}
	}

	BitmapFont(String fileName, int size)
	{
		charWidthTable = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 96, 131, 169, 146, 163, 138, 169, 148, 232, 133, 153, 146, 225, 171, 165, 142, 167, 146, 174, 231, 161, 135, 228, 228, 32, 172, 227, 123, 124, 125, 244, 127, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 132, 169, 151, 158, 139, 169, 148, 232, 134, 153, 146, 226, 128, 160, 143, 167, 130, 175, 231, 156, 136, 228, 228, 32, 173, 227, 91, 92, 93, 129, 250};
		widths = new int[256];
		heights = new int[256];
		offsetX = new int[256];
		offsetY = new int[256];
		advances = new int[256];
		dataOffsets = new int[256];
		dataLengths = new int[256];
		images = new Image[256];

		try
		{
			stream = new FileInputStream(new File(fileName));
			loadData(stream, size);
			stream.close();
		}
		catch(Exception e)
		{
		}
	}

	BitmapFont(byte[] data, int size)
	{
		charWidthTable = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 96, 131, 169, 146, 163, 138, 169, 148, 232, 133, 153, 146, 225, 171, 165, 142, 167, 146, 174, 231, 161, 135, 228, 228, 32, 172, 227, 123, 124, 125, 244, 127, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 132, 169, 151, 158, 139, 169, 148, 232, 134, 153, 146, 226, 128, 160, 143, 167, 130, 175, 231, 156, 136, 228, 228, 32, 173, 227, 91, 92, 93, 129, 250};
		widths = new int[256];
		heights = new int[256];
		offsetX = new int[256];
		offsetY = new int[256];
		advances = new int[256];
		dataOffsets = new int[256];
		dataLengths = new int[256];
		images = new Image[256];
		parseData(data, size);
	}
}
