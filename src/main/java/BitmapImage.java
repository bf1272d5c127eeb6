import java.awt.Image;
import java.awt.Panel;
import java.awt.image.MemoryImageSource;

class BitmapImage
{
	byte [] data;
	int width;
	int height;
	int rowBytes;
	int dataOffset;

	Image image;

	BitmapImage(byte [] data, int pos, int mul4w, int h)
	{
		this.data = data;
		this.width = mul4w;
		this.height = h;
		this.dataOffset = pos;
		int [] pixels = new int[width*height];
		rowBytes = (width+7) / 8;
		
		int i = 0;
		for(int y=1; y<=this.height; y++)
		{
			for(int x=1; x<=this.width; x++)
			{
				int v = (getPixelBit(x,y) == 1) ?
						 0xff000000 : 0xffffffff;
				pixels[i + x - 1] = v;
			}
			 i += this.width;
		}

		 image = (new Panel()).createImage(
				new MemoryImageSource(width,height,pixels,0,width));
	
	}
	Image getImage()
	{
		return image;
	}

	int getPixelBit(int x, int y)
	{
		int pos = dataOffset + (y-1) * rowBytes + (x - 1) / 8;
		int bitOffset = (x - 1) % 8;
		return ((data[pos] >> (7-bitOffset)) & 1);
	}
}
