import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class TextCodec
{
	// URL-decodes %XX and + into chars 0-255.
	String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "ISO-8859-1");
		}
		catch(UnsupportedEncodingException e)
		{
			return s;
		}
	}
}
