package zalnero.com.bitmapExt;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import anywheresoftware.b4a.BA;

@BA.ShortName("CyberBmpExtended")
@BA.Version(1.0F)
public class Start {
	public Bitmap Bitmap_Rotate(Bitmap src, int degrees)
    {
		int width = src.getWidth();
		int height = src.getHeight();
		
		Matrix matrix = new Matrix();        
		matrix.postRotate(degrees);
		
		// The whole source is turned, and the result takes the size of its turned bounds.
		Bitmap flippedBmp = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);       
		return flippedBmp;    
    }
	public Bitmap Bitmap_Scale(Bitmap src, int W, int H)
    {
        Bitmap ScaledBmp = Bitmap.createScaledBitmap(src, W, H, false);       
		return ScaledBmp;    
    }
}
