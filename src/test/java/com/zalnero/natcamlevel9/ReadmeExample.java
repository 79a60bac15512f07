/*
 * Runs the calls shown in the README and prints what they give, with nothing asserted. bitmapExt's
 * Start scales a grey 640x480 bitmap to 320x240 and rotates it by 90. DrawPictureFromPreview,
 * sized 320x240, then passes the small copy through Night Vision, and through Hacker Vision with
 * Tools' forty time strings in a green paint, before Release.
 */
package com.zalnero.natcamlevel9;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example of the libraries' calls, run under Robolectric; not one of the tests. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
	@Test
	public void example() {
		// CyberBmpExtended
		zalnero.com.bitmapExt.Start bmpExt = new zalnero.com.bitmapExt.Start();
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GRAY);
		Bitmap small = bmpExt.Bitmap_Scale(photo, 320, 240);
		Bitmap turned = bmpExt.Bitmap_Rotate(photo, 90);
		// Going by StartTest's results, this prints 320x240 and, for the turned copy, 480x640.
		System.out.println("scaled " + small.getWidth() + "x" + small.getHeight() + ", rotated " + turned.getWidth() + "x" + turned.getHeight());

		// DrawPictureFromPreview with Tools
		DrawPictureFromPreview fx = new DrawPictureFromPreview();
		fx.Initialize(320, 240);
		fx.SetFxTools(2);
		Bitmap night = fx.NightVision(small);
		System.out.println("night vision turns grey into #" + Integer.toHexString(night.getPixel(10, 10)));
		fx.SetHackerString(Tools.GenerateHackerString());
		Paint green = new Paint();
		green.setColor(Color.GREEN);
		green.setTextSize(12);
		fx.SetPaintForHakcerVision(green);
		fx.SetFxTools(7);
		Bitmap hacker = fx.HackerVision(small);
		System.out.println("hacker vision: " + hacker.getWidth() + "x" + hacker.getHeight() + ", the time in green over red");
		fx.Release();
	}
}
