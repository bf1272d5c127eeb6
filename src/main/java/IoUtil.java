import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class IoUtil
{
	/**
	 * With allocate 1 a buffer of the file's length is made; otherwise the caller's buffer must
	 * hold the whole file. bytesRead[0] becomes the length only after a full read and stays 0 on
	 * any failure.
	 */
	static byte  [] readFile(String path, byte [] buffer, int allocate, int [] bytesRead)
	{
		File file = new File(path);
		int len = (int) file.length();
		if(allocate == 1)
		{
			buffer = new byte[len];
		}
		bytesRead[0] = 0;
		try (FileInputStream fis = new FileInputStream(file))
		{
			new DataInputStream(fis).readFully(buffer, 0,len);
			bytesRead[0] = len;
		}
		catch(Exception e)
		{

		}
		return buffer;
	}


	/**
	 * Reads at most maxsize bytes into a buffer 100 bytes larger; the count is not returned, so
	 * unread slots stay zero. Any failure yields null.
	 */
	static byte [] readUrlBytes(URL url,int maxsize)
	{
		byte [] buffer =  null;

		try (InputStream is = url.openStream())
		{
			buffer = new byte[maxsize+100];
			int total = 0, count;
			while(total < maxsize && (count = is.read(buffer, total, maxsize - total)) != -1)
			{
				total += count;
			}
		}
		catch(Exception e)
		{
			buffer = null;
		}
		return buffer;
	}

	/**
	 * path is resolved against docbase. A malformed URL returns 0; an I/O error returns the bytes
	 * copied so far. buf must hold the whole response.
	 */
	int readUrlInto(URL docbase, String path, byte [] buf)
	{
		URLConnection con = null;
		URL u = null;
		BufferedInputStream is = null;

		int ch;
		int count = 0;

		try
		{
			u = new URL(docbase, path);
		}
		catch(MalformedURLException e)
		{
			return count;
		}

		try
		{
			con = u.openConnection();
			con.connect();
			is = new BufferedInputStream(con.getInputStream());
			while((ch=is.read()) != -1)
			{
				buf[count++] = (byte) ch;
			}
			return count;
		}
		catch(IOException e)
		{
			;
		}
		finally
		{
			try { if(is != null) is.close(); } catch(IOException e) { ; }
		}
		return count;
	}

 /**
  * Every line gets "\n" appended, so the result always ends with one. A malformed URL or I/O error
  * yields null.
  */
 static String readUrlText(URL docbase, String path)
 {
   URLConnection con = null;
   URL u = null;
   StringBuffer buf = new StringBuffer();

   DataInputStream is = null;

   String rec;

   try
   {
    	u = new URL(docbase, path);
   }
   catch(MalformedURLException e)
   {
	   return null;
   }

   try
   {
     con = u.openConnection();
     con.connect();
     is = new DataInputStream(new BufferedInputStream(con.getInputStream()));

     while((rec=is.readLine())!=null)
     	buf.append(rec + "\n");
     return buf.toString();
   } catch(IOException e) {;}
   finally
   {
     try { if(is != null) is.close(); } catch(IOException e) {;}
   }

	return null;
 }

	
	/**
	 * Returns 1 on success, -1 on any failure.
	 */
	static int writeFile(String path, byte [] buffer, int len)
	{
		int r = 1;
		File file = new File(path);

		try (FileOutputStream fos = new FileOutputStream(file))
		{
			fos.write(buffer, 0,len);
		}
		catch(Exception e)
		{
			r = -1;
		}
		return r;
	}

/**
 * Low byte first: 0x1234 writes 0x34 then 0x12.
 */
static public void writeShort(OutputStream os, short v) throws IOException
{
  os.write(v & 0xFF);
  os.write((v >> 8) & 0xFF);
}

/**
 * Only the low 8 bits of each char are written, so chars above 0xFF lose their high byte.
 */
static void writeString(OutputStream os, String v) throws IOException
{
	int i;
  for(i=0; i<v.length(); i++) os.write((byte) v.charAt(i));
}
}
