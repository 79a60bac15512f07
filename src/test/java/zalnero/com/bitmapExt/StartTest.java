/*
 * Checks bitmapExt's Start on a 100x60 blue bitmap with a red left column. Scaling to 300x50
 * triples the column's width, so x 1 is red and x 4 is blue. Rotating by 90 gives a 60x100 bitmap.
 */
package zalnero.com.bitmapExt;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void scaleAndRotate() {
		Bitmap src = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLUE);
		for (int y = 0; y < 60; y++)
			src.setPixel(0, y, Color.RED);

		Bitmap scaled = new Start().Bitmap_Scale(src, 300, 50);
		assertEquals(300, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		assertEquals(Color.RED, scaled.getPixel(1, 40));
		assertEquals(Color.BLUE, scaled.getPixel(4, 40));

		// the whole image, a quarter turn clockwise: the left column becomes the top row
		Bitmap rotated = new Start().Bitmap_Rotate(src, 90);
		assertEquals(60, rotated.getWidth());
		assertEquals(100, rotated.getHeight());
		assertEquals(Color.RED, rotated.getPixel(30, 0));
		assertEquals(Color.BLUE, rotated.getPixel(30, 50));
	}
}
