class ChannelRouter
{
	int mode;
	ObfuscatedTextDecoder textDecoder;
	TextDecoderFilter filter;
	CharacterEncoder charEncoder;
	CharDecoder charDecoder;

	ChannelRouter(ThaiTextConverter converter,int mode)
	{
		this.mode = mode;
		textDecoder = new ObfuscatedTextDecoder(converter,mode);
		filter = new TextDecoderFilter(converter);
		charEncoder = new CharacterEncoder(converter,filter);
		charDecoder = new CharDecoder();
		setMode(mode);
	}
	
	void reset()
	{
		// Mode 1 and every mode above 3 use textDecoder; 2 uses charDecoder; 3 uses charEncoder;
		// zero or negative modes match no branch.
		if(mode == 1 || mode > 3)
		{
			textDecoder.reset();
		}
		else if(mode == 2)
		{
			charDecoder.reset();
		}
		else if(mode == 3)
		{
			charEncoder.reset();
		}
	}

	void setMode(int mode)
	{
		this.mode = mode;
		// Only textDecoder takes the mode; reset then clears whichever path is now selected.
		if(mode == 1 || mode > 3) textDecoder.setMode(mode);
		reset();
	}

	int read(int c, byte [] out)
	{
		int count = 0;
		if(mode == 1 || mode > 3)
		{
			count = textDecoder.decodeChar(c, out);
		}
		else if(mode == 2)
		{
			count = charDecoder.translate(c, out);
		}
		else if(mode == 3)
		{
			count = charEncoder.encodeCharTo(c, out);
		}
		// Returns 0 when the mode matches no branch.
		return count;
	}
}
