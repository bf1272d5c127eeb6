// Keyboard scheme 3: romanized typing. The keys typed for the letter being
// built become internal codes through the filter's maps and display codes
// through the converter; a key that changes the letter sends backspaces for
// the display bytes sent before and then the new ones.
class CharacterEncoder
{
	ThaiTextConverter converter;
	TextDecoderFilter filter;

	byte [] keys = new byte[16];       // Keys of the letter, 0-terminated.
	int keyCount;
	int sentLength;                    // Display bytes sent for the letter.

	CharacterEncoder(ThaiTextConverter converter, TextDecoderFilter filter)
	{
		this.converter = converter;
		this.filter = filter;
		reset();
	}

	void reset()
	{
		keyCount = 0;
		keys[0] = 0;
		sentLength = 0;
	}

	int encodeCharTo(int c, byte [] out)
	{
		keys[keyCount++] = (byte) c;
		keys[keyCount] = 0;

		// The keys no longer make one letter: start a new one with this key.
		if(filter.validLength(keys, 0) < keyCount)
		{
			reset();
			keys[keyCount++] = (byte) c;
			keys[keyCount] = 0;
		}

		byte [] codes = new byte[32];
		int codeCount = filter.filterBytes(keys, 0, codes, 0, keyCount);
		byte [] display = new byte[32];
		int displayCount = converter.convertRange(codes, codeCount, display);

		ByteUtil.fillBytes(out, 0, (byte) 8, sentLength);
		System.arraycopy(display, 0, out, sentLength, displayCount);
		int count = sentLength + displayCount;
		sentLength = displayCount;
		return count;
	}
}
