/*
 * Drives main under Robolectric to write screenshots. It reads an NV21 frame from the file that
 * the frame property names, starts the activity and waits for the preview. For each name in the
 * rows property it clicks that listview2 row, feeds the frame three times, and saves the overlay
 * with listview2 drawn over it as a numbered PNG in the out folder. A short or missing frame file
 * ends the run before the activity starts, and the pause at the end releases the camera.
 */
package com.telvovo.seffectcamerafree;

import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.idle;
import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import display.ShadowDisplaySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The app's start under Robolectric, the Android host here (see the README), not one of the
 * tests: main with a 640x480 NV21 frame from the file -Dframe names, and a screen written for
 * each listview2 row that -Drows names (comma separated).
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() throws Exception {
		File frameFile = new File(System.getProperty("frame", ""));
		byte[] frame = frameFile.isFile() ? Files.readAllBytes(frameFile.toPath()) : new byte[0];
		// 640*480*3/2 is 460800 bytes: a full Y plane of 307200 bytes plus the interleaved VU
		// pairs at quarter resolution.
		if (frame.length < 640 * 480 * 3 / 2) {
			System.out.println("The frame file '" + frameFile + "' is missing or shorter than a 640x480 NV21 frame (460800 bytes).");
			return;
		}
		File out = new File(System.getProperty("out", "screens")).getAbsoluteFile();
		out.mkdirs();
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		main app = controller.get();
		waitUntil("cam_ready", () -> app.cam.camera != null && shadowOf(app.cam.camera).isPreviewing());
		int shot = 0;
		for (String row : System.getProperty("rows", "").split(",")) {
			// Names are trimmed before matching, so a list such as "Mono, Invert" works.
			int position = Arrays.asList(main.Effects).indexOf(row.trim());
			if (position < 0) {
				System.out.println("listview2 has no row '" + row.trim() + "': " + String.join(", ", main.Effects));
				continue;
			}
			shadowOf(app.listview2).performItemClick(position);
			// Each frame is fed after a short pause and the looper is run, so the clicked effect
			// has been drawn before the screen is read.
			for (int i = 0; i < 3; i++) {
				Thread.sleep(40);
				shadowOf(app.cam.camera).invokePreviewCallback(frame);
				idle();
			}
			// the overlay's frame where panel1 stands, and listview2 over it
			Bitmap screen = Bitmap.createBitmap(app.panel1.getWidth(), app.panel1.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(screen);
			ShadowDisplaySurfaceView overlay = Shadow.extract(app.panel1.findViewWithTag("second_sv"));
			canvas.drawBitmap(overlay.getScreen(), app.panel1.getLeft(), app.panel1.getTop(), null);
			canvas.translate(app.listview2.getLeft(), app.listview2.getTop());
			app.listview2.draw(canvas);
			// Files are numbered from screen1.png, in the order of the rows that matched.
			File png = new File(out, "screen" + ++shot + ".png");
			try (OutputStream stream = new FileOutputStream(png)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
			System.out.println(png + ": " + main.Effects[position]);
		}
		controller.pause();
	}
}
