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
		Bitmap src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLUE);
		for (int y = 0; y < 100; y++)
			src.setPixel(0, y, Color.RED);

		Bitmap scaled = new Start().Bitmap_Scale(src, 300, 50);
		assertEquals(300, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		assertEquals(Color.RED, scaled.getPixel(1, 40));
		assertEquals(Color.BLUE, scaled.getPixel(4, 40));

		// the diagonal of 100x100 is 141, whose binary exponent is 7: the 7x7 corner, 7 times larger
		Bitmap rotated = new Start().Bitmap_Rotate(src, 90);
		assertEquals(49, rotated.getWidth());
		assertEquals(49, rotated.getHeight());
		assertEquals(Color.RED, rotated.getPixel(24, 3));
		assertEquals(Color.BLUE, rotated.getPixel(24, 30));
	}
}
