package zalnero.com.bitmapExt;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import anywheresoftware.b4a.BA;

@BA.ShortName("CyberBmpExtended")
@BA.Version(1.0F)
public class Start {
	public Bitmap Bitmap_Rotate(Bitmap src, int degrees)
    {
		Matrix matrix = new Matrix();        
		matrix.postRotate(degrees);
		
		// The whole source is turned, and the result takes the size of its turned bounds.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }
	public Bitmap Bitmap_Scale(Bitmap src, int W, int H)
    {
		return Bitmap.createScaledBitmap(src, W, H, false);
    }
}
