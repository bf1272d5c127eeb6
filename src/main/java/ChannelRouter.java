class ChannelRouter
{
	int mode;
	ObfuscatedTextDecoder decoderA;
	TextDecoderFilter bufferSource;
	CharacterEncoder decoderB;
	CharDecoder decoderC;

	ChannelRouter(ThaiTextConverter converter,int mode)
	{
		this.mode = mode;
		decoderA = new ObfuscatedTextDecoder(converter,mode);
		bufferSource = new TextDecoderFilter(converter);
		decoderB = new CharacterEncoder(converter,bufferSource);
		decoderC = new CharDecoder();
		setMode(mode);
	}
	
	void run()
	{
		if(mode == 1 || mode > 3)
		{
			decoderA.reset();
		}
		else if(mode == 2)
		{
			decoderC.reset();
		}
		else if(mode == 3)
		{
			decoderB.reset();
		}
	}

	void setMode(int mode)
	{
		this.mode = mode;
		if(mode == 1 || mode > 3) decoderA.setMode(mode);
		run();
	}

	int read(int c, byte [] out)
	{
		int count = 0;
		if(mode == 1 || mode > 3)
		{
			count = decoderA.decodeChar(c, out);
		}
		else if(mode == 2)
		{
			count = decoderC.translate(c, out);
		}
		else if(mode == 3)
		{
			count = decoderB.encodeCharTo(c, out);
		}
		return count;
	}
}
