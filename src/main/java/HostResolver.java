import java.applet.Applet;

class HostResolver
{
	byte [] keyTableA;
	byte [] keyTableB;
	
	String baseHost;
	String codeBaseHostName;
	String documentBaseHostName;
	Applet applet;
	
	HostResolver(Applet applet, String baseHost)
	{
		keyTableA =
			new byte [] {0x00,0x00,0x00,
				(byte)0xA2,(byte)0xEA,(byte)0x84,(byte)0xA9,(byte)0x97,(byte)0x9E,(byte)0xDD,(byte)0xA9,(byte)0x94,(byte)0xE8,(byte)0x86,(byte)0x99,(byte)0x92,(byte)0xC7,(byte)0xD0,(byte)0xA0,(byte)0x8F,(byte)0xA7,(byte)0x82,(byte)0xAF,(byte)0xE7};
		keyTableB =	 new byte [] {
			0x00, 0x00, 0x00, (byte)0xFA,0x48, (byte)0x92,(byte)0xAE,(byte)0xE7,(byte)0xA1, (byte)0x87, 
			(byte)0xE4,(byte)0xE4,0x20,(byte)0xAC,(byte)0xE3,0x7B, 0x7C, 0x7D,(byte)0xF4, (byte)0x7F};
	
		this.baseHost = baseHost;
		codeBaseHostName = this.baseHost;
		documentBaseHostName = this.baseHost;
		this.applet =  applet;
	}

	
	String getCodeBaseHost()
	{
		try
		{
			codeBaseHostName = applet.getCodeBase().getHost().toString();
		}catch(Exception e){}
		codeBaseHostName = normalizeHost(codeBaseHostName);
		return codeBaseHostName;
	}
	String getDocumentBaseHost()
	{
		try
		{
			documentBaseHostName = applet.getDocumentBase().getHost().toString();
		}catch(Exception e){}
		
		documentBaseHostName = normalizeHost(documentBaseHostName);
		return documentBaseHostName;
	}
	
	// Lower-cases the host and prefixes "www." when it is missing
	String normalizeHost(String host)
	{
		String result = null;
		String result2 = null;

		byte [] www = {(byte)'w', (byte)'w',(byte)'w',(byte)'.'};

 		String lc = host.toLowerCase();
 		byte [] bytes = lc.getBytes();
 		int len = bytes.length;
 		if(len < 4) return lc;
 		
		for(int i=0; i<4; i++)
		{
			if(bytes[i] != www[i])
			{
				byte [] r = new byte[len+4];
				System.arraycopy(www, 0, r, 0, 4);
				System.arraycopy(bytes, 0, r, 4, len);
				return new String(r);
			}
		}
		return lc;
	}
	

	
}
