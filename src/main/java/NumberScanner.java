class NumberScanner
{
	static int scanNumberLength(byte [] data, int pos)
	{
		int p = pos;
		if(data[p] == '+' || data[p] == '-') p++;
		while(isNumberChar(data[p]) == 1) p++;
		return (p - pos);
	}

	static int isNumberChar(byte c)
	{
		if((c >= '0' && c <= '9') || c == '.') return 1;
		return 0;
	} 

	static int parseInt(byte [] data, int pos, int len)
	{
		String s = new String(data, pos, len);
		
		return (new Integer(s)).intValue();
	}
}
