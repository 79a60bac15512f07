/*
 * Checks the app's two parts. The start layout script must place panel1 and listview2 for a
 * 480x800 screen. Once main's preview runs, it must list the ten effects and show a camera frame
 * in the overlay, first in its own colours and then in green after the Night Vision row is
 * clicked.
 */
package com.telvovo.seffectcamerafree;

import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.assertRgb;
import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.frame;
import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.deliver;
import static com.zalnero.natcamlevel9.NativeCameraLevel9StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import com.telvovo.seffectcamerafree.designerscripts.LS_start;
import com.zalnero.natcamlevel9.NativeCameraLevel9Start;

import display.ShadowDisplaySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class mainTest {
	/**
	 * Compares place and size as one string, so a failure shows all four values together.
	 */
	static void assertPlace(int left, int top, int width, int height, View view) {
		BALayout.LayoutParams lp = (BALayout.LayoutParams) view.getLayoutParams();
		assertEquals(left + "," + top + " " + width + "x" + height, lp.left + "," + lp.top + " " + lp.width + "x" + lp.height);
	}

	@Test
	public void layoutScriptPlacesPanel1AndListview2() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BALayout root = new BALayout(activity);
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		View panel1 = new BALayout(activity), listview2 = new View(activity);
		// The starting values of 5,5 and 10x10 match none of the expected ones, so each value must
		// have been set by the script.
		root.addView(panel1, new BALayout.LayoutParams(5, 5, 10, 10));
		root.addView(listview2, new BALayout.LayoutParams(5, 5, 10, 10));
		views.put("panel1", new ViewWrapper<View>(panel1));
		views.put("listview2", new ViewWrapper<View>(listview2));
		LS_start.LS_general(views, 480, 800, 1);
		assertPlace(0, 0, 480, 800, panel1);
		// listview2 takes a fifth of the width, 96 of 480, and runs from 80 down to the bottom,
		// since 80 plus 720 is 800.
		assertPlace(0, 80, 96, 720, listview2);
	}

	@Test
	public void appStartShowsTheFrameThroughThePickedEffect() throws Exception {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		main app = controller.get();
		waitUntil("preview started", () -> app.cam.camera != null && shadowOf(app.cam.camera).isPreviewing());
		assertEquals("com.telvovo.seffectcamerafree", NativeCameraLevel9Start.packageName);
		assertEquals(10, app.listview2.getAdapter().getCount());
		assertEquals("Night Vision", app.listview2.getAdapter().getItem(NativeCameraLevel9Start.AFxNightVision));
		deliver(app.cam.camera, frame(640 * 480 * 3 / 2));
		ShadowDisplaySurfaceView overlay = Shadow.extract(app.panel1.findViewWithTag("second_sv"));
		// Pixel 200,10 lies in the frame's top half, where Y is 150, which Normal leaves at about
		// 207,136,119.
		assertRgb(207, 136, 119, overlay.getScreen().getPixel(200, 10));
		shadowOf(app.listview2).performItemClick(NativeCameraLevel9Start.AFxNightVision);
		deliver(app.cam.camera, frame(640 * 480 * 3 / 2));
		assertRgb(0, 255, 0, overlay.getScreen().getPixel(200, 10));
		controller.pause();
	}
}
