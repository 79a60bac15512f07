package zalnero.com.bitmapExt;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import anywheresoftware.b4a.BA;

@BA.ShortName("CyberBmpExtended")
@BA.Version(1.0F)
public class Start {
	public Bitmap Bitmap_Rotate(Bitmap src, int gradusi)
    {
		int width = src.getWidth();
		int height = src.getHeight();
		
		// binary exponent of the diagonal length, used as scale factor and crop size
		float exh = Math.getExponent(Math.hypot(width, height));
		
		Matrix matrix = new Matrix();        
		matrix.postScale(exh, exh);
		matrix.postRotate(gradusi);
		
		// The source must be at least exh pixels in each dimension.
		Bitmap flippedBmp = Bitmap.createBitmap(src, 0, 0, (int)exh, (int)exh, matrix, false);       
		return flippedBmp;    
    }
	public Bitmap Bitmap_Scale(Bitmap src, int W, int H)
    {
        Bitmap ScaledBmp = Bitmap.createScaledBitmap(src, W, H, false);       
		return ScaledBmp;    
    }
}
