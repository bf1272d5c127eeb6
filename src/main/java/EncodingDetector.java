import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Part of the host check in TextEditor.verifyKey: the SHA-1 digest of the host
// name, 20 bytes like the key tables.
class EncodingDetector
{
	String host;

	EncodingDetector(String host)
	{
		this.host = host;
	}

	byte [] detect()
	{
		try
		{
			return MessageDigest.getInstance("SHA-1").digest(host.getBytes());
		}
		catch(NoSuchAlgorithmException e)
		{
			return new byte[20];
		}
	}
}
