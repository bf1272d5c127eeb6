import java.io.ByteArrayOutputStream;

// The bitmap font of the view, as the PCL soft-font stream that
// BitmapFont.parseData reads: the font header, then for each code 33-255 its
// code and its character descriptor with the bitmap rows.
// The glyph art is not known, so every code gets the same placeholder glyph,
// a hollow box, with the same size and advance; no letters are drawn.
class LookupTables
{
	static byte [] unpackedBytes;
	static int dataLength;

	static int baseLine = 18;          // Baseline inside the 24-pixel line.
	static int glyphWidth = 8;         // Eight dots: one byte a row.
	static int glyphHeight = 14;
	static int advance = 10;

	static void unpack()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte [] header = new byte[64];
		header[1] = 64;                    // Font descriptor size.
		header[7] = (byte) baseLine;       // Baseline position.
		header[9] = (byte) advance;        // Cell width.
		header[11] = 24;                   // Cell height.
		writeRecord(out, "\033)s", header);

		byte [] glyph = new byte[16 + glyphHeight];   // One byte a row.
		glyph[0] = 4;                      // Format: bitmap.
		glyph[2] = 14;                     // Descriptor size.
		glyph[3] = 1;                      // Class: uncompressed.
		glyph[9] = (byte) glyphHeight;     // Top offset above the baseline.
		glyph[11] = (byte) glyphWidth;
		glyph[13] = (byte) glyphHeight;
		glyph[15] = (byte) (advance * 4);  // Delta X in quarter dots.
		for(int y=0; y<glyphHeight; y++)
		{
			int bits = (y == 0 || y == glyphHeight - 1) ? 0xFF : 0x81;
			glyph[16 + y] = (byte) bits;
		}

		for(int code=33; code<=255; code++)
		{
			writeText(out, "\033*c" + code + "E");
			writeRecord(out, "\033(s", glyph);
		}

		unpackedBytes = out.toByteArray();
		dataLength = unpackedBytes.length;
	}

	static void writeRecord(ByteArrayOutputStream out, String command, byte [] data)
	{
		writeText(out, command + data.length + "W");
		out.write(data, 0, data.length);
	}

	static void writeText(ByteArrayOutputStream out, String text)
	{
		byte [] bytes = ArrayUtil.stringToBytes(text);
		out.write(bytes, 0, bytes.length);
	}
}
