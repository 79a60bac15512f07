/*
 * Builds the effect camera screen in code: a root BALayout holds panel1 for the camera picture and
 * listview2 for the effect names, and the start layout script places both from the display size.
 * Each resume creates a camera on panel1, and each pause releases it. activityBA finds the
 * underscore subs on this activity by name: _cam_ready starts the preview, and the position of a
 * tapped row becomes the effect applied after each preview frame.
 */
package com.telvovo.seffectcamerafree;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import com.telvovo.seffectcamerafree.designerscripts.LS_start;
import com.zalnero.natcamlevel9.NativeCameraLevel9Start;

import java.util.HashMap;

/**
 * The app's main activity: the layout "start" with the camera's effects on panel1 and the list of
 * effects in listview2.
 */
public class main extends Activity {
	/** In the order of NativeCameraLevel9Start's AFx constants, AFxNormal to AFxShadingFilter. */
	public static final String[] Effects = { "Normal", "Mono", "Night Vision", "Thermal Vision 1",
			"Thermal Vision 2", "Thermal Vision 3", "IR Vision", "Hacker Vision", "Invert", "Shading Filter" };
	public BA activityBA;
	public BALayout panel1;
	public ListView listview2;
	public NativeCameraLevel9Start cam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityBA = new BA(this, this);
		BALayout root = new BALayout(this);
		panel1 = new BALayout(this);
		listview2 = new ListView(this);
		// Both views start at 0,0 with no size, and the layout script sets their real place. The
		// script can run only after addView, because ViewWrapper reads each view's LayoutParams as
		// BALayout's.
		root.addView(panel1, new BALayout.LayoutParams(0, 0, 0, 0));
		root.addView(listview2, new BALayout.LayoutParams(0, 0, 0, 0));
		setContentView(root);
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		views.put("panel1", new ViewWrapper<BALayout>(panel1));
		views.put("listview2", new ViewWrapper<ListView>(listview2));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		LS_start.LS_general(views, metrics.widthPixels, metrics.heightPixels, metrics.density);
		// The rows are in the order of the AFx constants, so a row's position can go to the camera
		// unchanged.
		listview2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Effects));
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activityBA.raiseEvent(listview2, "listview2_itemclick", position, Effects[position]);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityBA.setActivityPaused(false);
		// A new camera is made on every resume. cam stays null until the first onResume, so the
		// subs below depend on it having run.
		cam = new NativeCameraLevel9Start();
		try {
			cam.Initialize(activityBA, panel1, "cam");
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityBA.setActivityPaused(true);
		try {
			cam.Release();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void _cam_ready(boolean success) throws Exception {
		// If opening failed, no preview starts and panel1 gets no frames.
		if (success)
			cam.StartPreview();
	}

	/** The library draws each frame only while this sub exists. */
	public void _cam_preview(byte[] data) {
	}

	public void _listview2_itemclick(int position, Object value) {
		cam.setAfterPreviewFx(position);
	}
}
