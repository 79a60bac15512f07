/*
 * Tests the drawing helpers without a camera. Night Vision draws at the size given to Initialize
 * and turns grey into green. Hacker Vision writes its strings across the whole output and shuffles
 * in place the array it was given. Tools shuffles arrays into every possible order and builds
 * forty strings from the current time.
 */
package com.zalnero.natcamlevel9;

import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.assertRgb;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DrawPictureFromPreviewTest {
	@Test
	public void nightVisionTurnsGreyTowardGreen() {
		DrawPictureFromPreview draw = new DrawPictureFromPreview();
		draw.Initialize(16, 16);
		draw.SetFxTools(2);
		Bitmap grey = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.rgb(128, 128, 128));
		Bitmap out = draw.NightVision(grey);
		// The 8x8 input comes out 16 wide, the size set by Initialize.
		assertEquals(16, out.getWidth());
		assertRgb(0, 255, 0, out.getPixel(12, 12));
	}

	@Test
	public void hackerVisionDrawsAndShufflesTheStrings() {
		DrawPictureFromPreview draw = new DrawPictureFromPreview();
		draw.Initialize(200, 200);
		String[] strings = new String[40];
		for (int i = 0; i < strings.length; i++)
			strings[i] = "line " + i;
		// A copy is kept because the array given to SetHackerString is the one that Hacker Vision
		// shuffles.
		String[] given = strings.clone();
		draw.SetHackerString(strings);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		draw.SetPaintForHakcerVision(paint);
		// a frame taller than the output: the rows are spread over the output's height, its lower half too
		Bitmap out = draw.HackerVision(Bitmap.createBitmap(20, 8000, Bitmap.Config.ARGB_8888));
		int lit = 0;
		// Counts bright pixels only in the lower half, y 100 to 199 of 200, where text shows that
		// the rows reached past the middle.
		for (int y = 100; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (Color.red(out.getPixel(x, y)) > 128)
					lit++;
		assertTrue("text drawn: " + lit, lit > 1000);
		assertFalse(Arrays.equals(given, strings));
		Arrays.sort(strings);
		Arrays.sort(given);
		assertArrayEquals(given, strings);
	}

	@Test
	public void toolsShuffleTheSameItemsAndMakeStringsOfTheTime() {
		int[] numbers = new int[50];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = i;
		int[] shuffled = Tools.ShuffleIntArray(numbers.clone());
		assertFalse(Arrays.equals(numbers, shuffled));
		Arrays.sort(shuffled);
		assertArrayEquals(numbers, shuffled);
		Set<String> ints = new HashSet<String>(), strings3 = new HashSet<String>();
		// Each of the six orders has a 1 in 6 chance per try. The chance of never seeing one of
		// them in 300 tries is about 6 times (5/6)^300, near 10^-23.
		for (int i = 0; i < 300; i++) {
			ints.add(Arrays.toString(Tools.ShuffleIntArray(new int[] { 1, 2, 3 })));
			strings3.add(Arrays.toString(Tools.ShuffleStringArray(new String[] { "a", "b", "c" })));
		}
		assertEquals("every order of three", 6, ints.size());
		assertEquals("every order of three", 6, strings3.size());

		long before = System.currentTimeMillis();
		String[] strings = Tools.GenerateHackerString();
		long after = System.currentTimeMillis();
		assertEquals(40, strings.length);
		for (String s : strings) {
			// Each string is five times as long as the time's digits, which is 65 characters for a
			// 13-digit millisecond time, and it starts with the time itself.
			assertEquals(5 * String.valueOf(before).length(), s.length());
			long first = Long.parseLong(s.substring(0, String.valueOf(before).length()));
			assertTrue(first >= before && first <= after);
		}
	}
}
