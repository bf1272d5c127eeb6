// The bitmap font of the view, as the PCL soft-font stream that
// BitmapFont.parseData reads: the font header, then for each code 33-255 its
// code and its character descriptor with the bitmap rows.
// The glyph art is not known, so every code gets the same placeholder glyph,
// a hollow box, with the same size and advance; no letters are drawn.
class LookupTables
{
	static byte [] unpackedBytes;
	static int dataLength;

	static void unpack()
	{
		int baseLine = 18;                 // Inside the 24-pixel line.
		int width = 8;                     // One byte a row.
		int height = 14;
		int advance = 10;

		byte [] header = new byte[64];
		header[1] = (byte) header.length; // Font descriptor size.
		header[7] = (byte) baseLine;       // Baseline position.
		header[9] = (byte) advance;        // Cell width.
		header[11] = 24;                   // Cell height.

		byte [] glyph = new byte[16 + height];
		glyph[0] = 4;                      // Format: bitmap.
		glyph[2] = 14;                     // Descriptor size.
		glyph[3] = 1;                      // Class: uncompressed.
		glyph[9] = (byte) height;          // Top offset above the baseline.
		glyph[11] = (byte) width;
		glyph[13] = (byte) height;
		glyph[15] = (byte) (advance * 4);  // Delta X in quarter dots.
		for(int y=0; y<height; y++)
		{
			glyph[16 + y] = (byte) ((y == 0 || y == height - 1) ? 0xFF : 0x81);
		}

		StringBuffer font = new StringBuffer("\033)s" + header.length + "W"
				+ ArrayUtil.bytesToString(header, 0, header.length));
		String glyphRecord = "\033(s" + glyph.length + "W"
				+ ArrayUtil.bytesToString(glyph, 0, glyph.length);
		for(int code=33; code<=255; code++)
		{
			font.append("\033*c" + code + "E" + glyphRecord);
		}

		unpackedBytes = ArrayUtil.stringToBytes(font.toString());
		dataLength = unpackedBytes.length;
	}
}
