/*
 * Tests NativeCameraLevel9Start against Robolectric's camera shadow. open() builds an activity
 * with a 320x240 panel and a BA whose event target is a Subs that records each raised event, then
 * waits for cam_ready. deliver() pushes a frame() through the shadow's preview callback and runs
 * the main looper. Results are read from the library's bitmapRet and BitmapFDetectRet, or from
 * screen(), the picture on the overlay tagged second_sv. The static helpers also serve the app's
 * tests.
 */
package com.zalnero.natcamlevel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import display.ShadowDisplaySurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NativeCameraLevel9StartTest {
	/** The B4A code's event subs: each keeps the value it was raised with. */
	public static class Subs {
		/**
		 * Keyed by short names such as ready and preview, each holding the latest value raised.
		 */
		public final Map<String, Object> raised = new HashMap<String, Object>();

		public void _cam_ready(boolean success) {
			raised.put("ready", success);
		}

		public void _cam_preview(byte[] data) {
			raised.put("preview", data);
		}

		public void _cam_previewbuffer(byte[] data) {
			raised.put("previewBuffer", data);
		}

		public void _cam_picturetaken(byte[] jpeg) {
			raised.put("picturetaken", jpeg);
		}
	}

	/** A 640x480 NV21 frame: Y 150 above, Y 60 below, V 160 and U 110 throughout. */
	public static byte[] frame(int length) {
		// length must be at least 460800, the bytes filled below, and anything past that stays
		// zero.
		byte[] data = new byte[length];
		// The first 640*240 = 153600 Y bytes are the top half, so rows 0 to 239 get Y 150 and the
		// rest get Y 60.
		for (int i = 0; i < 640 * 480; i++)
			data[i] = (byte) (i < 640 * 240 ? 150 : 60);
		// NV21 puts V before U in each pair. With the usual BT.601 formulas, Y 150, V 160 and U
		// 110 give about 207,136,119, and Y 60 gives about 102,32,14, which are the colours the
		// tests expect.
		for (int i = 640 * 480; i < 640 * 480 * 3 / 2; i += 2) {
			data[i] = (byte) 160;
			data[i + 1] = (byte) 110;
		}
		return data;
	}

	public static void assertRgb(int r, int g, int b, int pixel) {
		// the decoded frame is RGB_565: each channel within 8 of its value
		assertEquals("red of " + Integer.toHexString(pixel), r, Color.red(pixel), 8);
		assertEquals("green of " + Integer.toHexString(pixel), g, Color.green(pixel), 8);
		assertEquals("blue of " + Integer.toHexString(pixel), b, Color.blue(pixel), 8);
	}

	public static void idle() {
		// Runs every task waiting on the main looper, such as the events that BA.raiseEventFromUI
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, as the UI thread would meanwhile, until the condition holds. */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for at most 5 s.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(what, condition.getAsBoolean());
	}

	final Subs subs = new Subs();
	BALayout panel;
	NativeCameraLevel9Start cam = new NativeCameraLevel9Start();

	/** Initialize on a 320x240 panel of an activity (Initialize2 where cameraId is not -1), until cam_ready; the
	 * event name as a B4A user writes it. */
	void open(int cameraId) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BALayout root = new BALayout(activity);
		panel = new BALayout(activity);
		root.addView(panel, new BALayout.LayoutParams(0, 0, 320, 240));
		activity.setContentView(root);
		BA ba = new BA(activity, subs);
		if (cameraId == -1)
			cam.Initialize(ba, panel, "Cam");
		else
			cam.Initialize2(ba, panel, "Cam", cameraId);
		waitUntil("cam_ready", () -> subs.raised.containsKey("ready"));
	}

	/** The camera delivers a frame a few ms after the last, as a camera does, and the UI thread runs. */
	public static void deliver(Camera camera, byte[] data) throws InterruptedException {
		Thread.sleep(5);
		shadowOf(camera).invokePreviewCallback(data);
		idle();
	}

	void deliver(byte[] data) throws InterruptedException {
		deliver(cam.camera, data);
	}

	Bitmap screen() {
		// The overlay is found inside the panel by its second_sv tag, and its shadow's getScreen
		// gives the picture drawn on it.
		ShadowDisplaySurfaceView overlay = Shadow.extract(panel.findViewWithTag("second_sv"));
		return overlay.getScreen();
	}

	/** The effect and native mode are static: the next test starts from Normal, as the app does. */
	@After
	public void backToNormal() {
		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxNormal);
	}

	@Test
	public void initializeOpensTheCameraAndRaisesReady() throws Exception {
		open(-1);
		assertEquals(true, subs.raised.get("ready"));
		assertFalse(shadowOf(cam.camera).isReleased());
		// The library adds two views to the panel.
		assertEquals(2, panel.getChildCount());
		NativeCameraLevel9Start second = new NativeCameraLevel9Start();
		cam = second;
		subs.raised.clear();
		open(1);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertNotNull(second.camera);
	}

	@Test
	public void previewDecodesEachNativeModeAndDrawsTheEffect() throws Exception {
		open(-1);
		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxNormal);
		cam.StartPreview();
		byte[] data = frame(640 * 480 * 3 / 2);
		deliver(data);
		// The same array is handed to cam_preview, not a copy.
		assertSame(data, subs.raised.get("preview"));
		// Row 5 of bitmapRet lies in the Y 150 half and row 400 in the Y 60 half.
		assertRgb(207, 136, 119, cam.bitmapRet.getPixel(5, 5));
		assertRgb(102, 32, 14, cam.bitmapRet.getPixel(5, 400));
		// The overlay is the panel's 320 wide, so x 300 and y 200 fall in the frame's right side
		// and lower half.
		assertEquals(320, screen().getWidth());
		assertRgb(207, 136, 119, screen().getPixel(300, 10));
		assertRgb(102, 32, 14, screen().getPixel(300, 200));

		// The expected colours all start from the top half's 207,136,119. Mono is about their
		// average, 154. OnlyR and WithoutB drop channels. Invert2 gives 255 minus each channel:
		// 48,119,136.
		int[][] modes = { { NativeCameraLevel9Start.Native_Mono, 155, 155, 155 },
				{ NativeCameraLevel9Start.Native_OnlyR, 207, 0, 0 },
				{ NativeCameraLevel9Start.Native_WithoutB, 207, 136, 0 },
				{ NativeCameraLevel9Start.Native_Invert, 154, 84, 67 },
				{ NativeCameraLevel9Start.Native_Invert2, 48, 119, 136 },
				{ NativeCameraLevel9Start.Native_LightenColor, 255, 68, 238 },
				{ NativeCameraLevel9Start.Native_ShadingFilter, 77, 38, 116 } };
		// LightenColor scales each channel and clips it: 207*1.5 = 310 is held at 255, 136*0.5 =
		// 68, and 119*2 = 238.
		cam.ZaLithenColorRfactor = 1.5f;
		cam.ZaLithenColorGfactor = 0.5f;
		cam.ZaLithenColorBfactor = 2f;
		// ShadingFilter's expected 77,38,116 is about 0.6 of this colour's 128,64,192.
		NativeCameraLevel9Start.OperatingColor = 0xFF8040C0;
		for (int[] mode : modes) {
			NativeCameraLevel9Start.setNativeModePreview(mode[0]);
			deliver(data);
			assertRgb(mode[1], mode[2], mode[3], cam.bitmapRet.getPixel(5, 5));
		}

		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxNightVision);
		deliver(data);
		assertRgb(0, 255, 0, screen().getPixel(300, 10));
	}

	@Test
	public void bufferedPreviewHandsTheBufferBack() throws Exception {
		open(-1);
		cam.StartPreview_Bufers();
		NativeCameraLevel9Start.setNativeModePreview(NativeCameraLevel9Start.Native_SkipNative);
		ShadowCamera camera = shadowOf(cam.camera);
		// A buffer the library queued with the camera. The frame is copied into it, so the
		// callback delivers an array the library owns.
		byte[] buffer = camera.getAddedCallbackBuffers().get(camera.getAddedCallbackBuffers().size() - 2);
		System.arraycopy(frame(640 * 480 * 3 / 2), 0, buffer, 0, 640 * 480 * 3 / 2);
		deliver(buffer);
		assertSame(buffer, subs.raised.remove("previewBuffer"));

		NativeCameraLevel9Start.setNativeModePreview(NativeCameraLevel9Start.Native_OnlyG);
		int queued = camera.getAddedCallbackBuffers().size();
		deliver(buffer);
		assertSame(buffer, subs.raised.get("previewBuffer"));
		// The buffer comes back queued at the index that was the list's size before the frame.
		assertSame(buffer, camera.getAddedCallbackBuffers().get(queued));
		// OnlyG keeps just the green of 207,136,119.
		assertRgb(0, 136, 0, cam.bitmapRet.getPixel(5, 5));
	}

	/** A frame that finds no surface yet, or a Hacker Vision frame without a sketch, leaves the next frame drawn. */
	@Test
	public void overlayFramesThatCannotBeDrawnLeaveTheNextDrawn() throws Exception {
		open(-1);
		cam.StartPreview();
		Draw_Preview early = new Draw_Preview();
		early.Initialize(new BA(panel.getContext(), subs), panel, "cam");
		early.Normal(Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565));

		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxHackerVision);
		// No scetch1 is set yet, so this Hacker Vision frame has no sketch.
		deliver(frame(640 * 480 * 3 / 2));
		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxNightVision);
		deliver(frame(640 * 480 * 3 / 2));
		assertRgb(0, 255, 0, screen().getPixel(300, 10));
		early.Release();
		early.HackerVision(Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565), null);
	}

	@Test
	public void faceDetectorModeDrawsTheHalfSizeFrame() throws Exception {
		open(-1);
		cam.StartPreview();
		NativeCameraLevel9Start.setNativeModePreview(NativeCameraLevel9Start.Native_Face_Detector);
		cam.setAfterPreviewFx(NativeCameraLevel9Start.Native_Face_Detector);
		deliver(frame(640 * 480 * 3 / 2));
		// Half of the 640x480 preview in each direction.
		assertEquals(320, cam.BitmapFDetectRet.getWidth());
		assertEquals(240, cam.BitmapFDetectRet.getHeight());
		// The flat test frame holds no face.
		assertEquals(0, cam.getFacesFound());
		assertRgb(155, 155, 155, screen().getPixel(10, 10));
	}

	@Test
	public void picturesComeFromTheCameraAndFromThePreview() throws Exception {
		open(-1);
		cam.TakePicture();
		waitUntil("cam_picturetaken", () -> subs.raised.containsKey("picturetaken"));
		// The camera shadow returns an empty picture, so the test checks only that the event
		// arrives, with no bytes.
		assertEquals(0, ((byte[]) subs.raised.get("picturetaken")).length);

		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxNormal);
		cam.StartPreview();
		deliver(frame(640 * 480 * 3 / 2));
		// A 2x1 sketch, red on the left and transparent on the right. Stretched over the 640-wide
		// picture, it colours the left half red and leaves the frame's colour at x 600.
		cam.scetch1 = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		cam.scetch1.setPixel(0, 0, Color.RED);
		Bitmap picture = cam.TakePicFromPreview();
		assertEquals(640, picture.getWidth());
		assertRgb(255, 0, 0, picture.getPixel(10, 10));
		assertRgb(207, 136, 119, picture.getPixel(600, 10));
	}

	@Test
	public void releaseClosesTheCameraAfterItsDelay() throws Exception {
		open(-1);
		Camera camera = cam.camera;
		cam.Release();
		// Release takes both of the library's views off the panel.
		assertEquals(0, panel.getChildCount());
		cam = new NativeCameraLevel9Start();
		subs.raised.clear();
		open(-1);
		// Reopening right after Release returns the same Camera object, so that camera has not
		// been closed yet.
		assertSame(camera, cam.camera);
		cam.Release();
		// 5.4 s outlasts the delay before the camera is released.
		Thread.sleep(5400);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void settingsReachTheCameraAndTheOverlay() throws Exception {
		open(-1);
		cam.FlashTorch();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.camera.getParameters().getFlashMode());
		cam.FlashOff();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam.camera.getParameters().getFlashMode());

		cam.SetFxSEPIA();
		assertEquals(Camera.Parameters.EFFECT_SEPIA, cam.getCurrentColourEffect());
		cam.Effect = "NEGATIVE";
		cam.setColorEffect();
		assertEquals(Camera.Parameters.EFFECT_NEGATIVE, cam.getCurrentColourEffect());

		Camera.Parameters params = cam.camera.getParameters();
		// Zoom support and a limit of 30 are written into the parameters so the zoom calls have a
		// range.
		params.set("zoom-supported", "true");
		params.set("max-zoom", "30");
		cam.camera.setParameters(params);
		assertTrue(cam.isZoomSupported());
		assertEquals(30, cam.getMaxZoom());
		cam.setZoomIn();
		cam.setZoomIn();
		cam.setZoomOut();
		// Two steps in and one out leave the zoom at 5.
		assertEquals(5, cam.camera.getParameters().getZoom());
		cam.setZoom(12, "12", "12");
		assertEquals(12, cam.camera.getParameters().getZoom());

		// Cleared first so that exactly the two cameras added here are counted.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		assertEquals(2, cam.GetNomberOfSupportedCameras());

		cam.SetVisibleFxPanel(false);
		assertEquals(View.GONE, panel.findViewWithTag("second_sv").getVisibility());
		cam.SetVisibleFxPanel(true);
		cam.StartPreview();
		cam.setAfterPreviewFx(NativeCameraLevel9Start.AFxHackerVision);
		cam.NastroikiZaHakcerVision(Color.GREEN);
		// An opaque, all-black ALPHA_8 sketch is set under Hacker Vision. With
		// NastroikiZaHakcerVision given GREEN, pixel 10,10 comes out green.
		cam.scetch1 = Bitmap.createBitmap(2, 1, Bitmap.Config.ALPHA_8);
		cam.scetch1.eraseColor(Color.BLACK);
		deliver(frame(640 * 480 * 3 / 2));
		assertRgb(0, 255, 0, screen().getPixel(10, 10));
	}
}
