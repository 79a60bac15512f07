/*
 * Wraps an Android Camera for a B4A activity. Initialize or Initialize2 puts a SurfaceView in the
 * given panel and opens the camera on a background thread. The <event>_ready event is raised once
 * both the surface exists and the camera is open. After StartPreview or StartPreview_Bufers, each
 * preview frame is decoded by a native YUV420SP routine picked by the static NativeMode into
 * bitmapRet, then handed to the static Draw_Preview according to afterPreviewFx, and its raw bytes
 * go out in the <event>_preview or <event>_previewbuffer event. Opened cameras sit in the static
 * closingCameras map, which is also the lock for opening and closing, and CloseCamera releases
 * every entry except the one keyed by liveCameraId. The other methods read or write camera
 * parameters (zoom, flash, color effect) and report Android face detector results.
 */
package com.zalnero.natcamlevel9;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * These B4A annotations expose the class to B4A code under the short name NativeCamBlueScreen and
 * mark it as an activity object.
 */
@BA.ShortName("NativeCamBlueScreen")
@BA.Version(1.00f)
@BA.ActivityObject
public class NativeCameraLevel9Start implements Camera.PreviewCallback {
	/**
	 * Maps a camera id (-1 for the default camera) to the Camera opened for it. Every open,
	 * release and lifecycle step synchronizes on this map, so it is shared by all instances.
	 */
	private static HashMap<Integer, Camera> closingCameras = new HashMap<Integer, Camera>();
	/**
	 * Key in closingCameras that CloseCamera keeps instead of releasing. shared sets it to the
	 * requested id, and Release sets it to 100 so that, unless a camera was opened with id 100,
	 * the delayed close releases them all.
	 */
	private static volatile int liveCameraId = 100;
	private BA ba;
	private SurfaceView sv;
	/**
	 * Counts the two conditions for _ready: the surface being created and the camera being opened
	 * on the UI thread. Whichever arrives second brings it to 2 and raises the event.
	 */
	private AtomicInteger readyCount = new AtomicInteger();
	private String eventName;
	/**
	 * Written on the background thread in shared and read on the UI thread and in the callbacks,
	 * hence volatile; BA.Hide keeps it out of the B4A interface.
	 */
	@BA.Hide
	public volatile Camera camera;
	/**
	 * Two preview buffers of the same size, queued by StartPreview_Bufers so the camera can fill
	 * one while the other is being processed.
	 */
	private byte[] buffer1;
	private byte[] buffer2;
	/**
	 * Read from the camera parameters in StartPreview or StartPreview_Bufers; the frame callbacks
	 * use it for decode sizes and for creating bitmapRet, so frames need it set first.
	 */
	private Camera.Size previewSize;
	/**
	 * Static, so the latest Initialize call replaces the one instance used by every
	 * NativeCameraLevel9Start.
	 */
	private static Draw_Preview draw_preview;
	public static String packageName;
	/**
	 * Selects the Draw_Preview call made after decoding each frame; set through setAfterPreviewFx,
	 * which stores any int it receives.
	 */
	private static int afterPreviewFx=NativeCameraLevel9Start.AFxNormal;
	// preview with buffers
	public static boolean isPreviewWithBuffers=false;
	public static final int Xfermode_TARGET = 0;
	public static final int Xfermode_AVOID = 1;
	public static final int AFxNormal = 0;
	public static final int AFxMono = 1;
	public static final int AFxNightVision = 2;
	public static final int AFxThermalVision1 = 3;
	public static final int AFxThermalVision2 = 4;
	public static final int AFxThermalVision3 = 5;
	public static final int AFxIRVision = 6;
	public static final int AFxHackerVision = 7;
	public static final int AFxInvert = 8;
	public static final int AFxShadingFilter = 9;
	public static final int AFx_Fast = 20;
	/**
	 * Color argument passed to the native shading filter decoder when NativeMode is
	 * Native_ShadingFilter.
	 */
	public static int OperatingColor = 0;
	/**
	 * Selects which native decoder the frame callbacks run; static, so it applies to all
	 * instances.
	 */
	public static int NativeMode = NativeCameraLevel9Start.Native_Normal;	
	public static final int Native_SkipNative = 0;
	public static final int Native_Normal = 1;
	public static final int Native_Mono = 2;
	public static final int Native_OnlyR = 3;
	public static final int Native_null_za_14 = 3;
	public static final int Native_WithoutR = 4;
	public static final int Native_WithoutG = 5;
	public static final int Native_WithoutB = 6;
	public static final int Native_Invert = 7;
	public static final int Native_Invert2 = 8;
	public static final int Native_LightenColor = 9;
	public static final int Native_Face_Detector = 10;
	public static final int Native_ShadingFilter = 11;
	public static final int Native_OnlyB = 12;
	public static final int Native_OnlyG = 13;
	
	/**
	 * Frame bitmap in RGB_565 at preview size, created on the first frame and overwritten in place
	 * by setPixels on later frames.
	 */
	public Bitmap bitmapRet;
	private ViewGroup panel;
	public String Effect = "NONE";
	/**
	 * Second bitmap handed to Draw_Preview for the HackerVision effect and to bitmapFromHacker in
	 * TakePicFromPreview.
	 */
	public Bitmap scetch1;
	private long timestamp = 0;
	/**
	 * Set while a frame is being decoded and drawn; a frame that arrives meanwhile is handed back
	 * with addCallbackBuffer and skipped.
	 */
	private boolean lockCameraUse = false;
	/**
	 * Optional image drawn, scaled, into the square around each detected face.
	 */
	public Bitmap BitmapZaFaceDetectora;
	/**
	 * Face count from the last detectFaces call; static, so all instances share it.
	 */
	private static int FDdetectedfaces=0;
	/**
	 * Zoom level kept by setZoomIn and setZoomOut; it starts at 0 and is not read back from the
	 * camera.
	 */
	private int zoomValue;

	/**
	 * Opens the default camera (id -1). shared must run first because it sets eventName, which is
	 * passed on to draw_preview. The camera opens asynchronously, so callers wait for the _ready
	 * event before StartPreview.
	 */
	public void Initialize(BA ba, ViewGroup Panel, String EventName) throws InterruptedException {
		shared(ba, Panel, EventName, -1);	
		panel = Panel; 
		draw_preview = null;
		draw_preview = new Draw_Preview();
		draw_preview.Initialize(ba, panel, eventName);
		packageName = BA.applicationContext.getApplicationInfo().packageName;
	}
	
	/**
	 * Same as Initialize but opens the camera with the given id through the API 9
	 * Camera.open(int).
	 */
	public void Initialize2(BA ba, ViewGroup Panel, String EventName, final int CameraId) throws InterruptedException {
		packageName = BA.applicationContext.getApplicationInfo().packageName;
		shared(ba, Panel, EventName, CameraId);
		panel = Panel;
		draw_preview = null;
		draw_preview = new Draw_Preview();
		draw_preview.Initialize(ba, panel, eventName);
		packageName = BA.applicationContext.getApplicationInfo().packageName;
	}
	
	/**
	 * Runs the synchronous part under the closingCameras lock, namely state reset and SurfaceView
	 * setup, then submits the camera opening to a background thread. That thread posts the preview
	 * wiring back to the UI thread.
	 */
	private void shared(final BA ba, ViewGroup Panel, final String EventName, final int CameraId) throws InterruptedException {
		synchronized (closingCameras) {
			liveCameraId = CameraId;
			this.ba = ba;
			readyCount.set(0);
			// The event name is lowercased here, as the B4A runtime looks subs up by lower-case name.
			eventName = EventName.toLowerCase(BA.cul);
			// An empty panel gets a new SurfaceView sized to the panel's layout width and height,
			// whose creation counts toward _ready.
			if (Panel.getChildCount() == 0) {
				sv = new SurfaceView(ba.context);
				BALayout.LayoutParams lp = new BALayout.LayoutParams(
						0 , 0 , Panel.getLayoutParams().width, Panel.getLayoutParams().height);
				Panel.addView(sv, lp);
				// Older Android releases need the push buffers surface type for a camera preview;
				// newer ones set it on their own.
				sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				sv.getHolder().setFixedSize(Panel.getLayoutParams().width, Panel.getLayoutParams().height);  
				sv.getHolder().addCallback(new SurfaceHolder.Callback() {
					public void surfaceChanged(SurfaceHolder holder, int format,
							int width, int height) {
					}

					// First of the two _ready conditions; this path raises the event with a null
					// sender.
					public void surfaceCreated(SurfaceHolder holder) {
						if (readyCount.addAndGet(1) == 2) {
							ba.raiseEvent(null, eventName + "_ready", true);	
						}
					}

					public void surfaceDestroyed(SurfaceHolder holder) {
					}
				});
			} else {
				// The panel's first child is reused and is expected to be a SurfaceView; no
				// surface callback is added for it.
				sv = (SurfaceView) Panel.getChildAt(0);
			}
		}
			
			// Opening a camera can block, so it runs off the UI thread through the B4A runnable
			// queue.
			BA.submitRunnable(new Runnable() {
			public void run() {
				
				synchronized (closingCameras) {
					try {
						// A camera still kept for this id from a previous session is taken out of
						// the map before the release below, so it is reused instead of released.
						camera = closingCameras.remove(CameraId);
						// Releases at once every remaining tracked camera whose key differs from
						// liveCameraId.
						releaseCameras(true);
						if (camera == null) {
							// -1 selects the no-argument Camera.open(), which opens the default
							// camera.
							if (CameraId == -1) {
								camera = Camera.open();
							} else {
								// Reflection reaches Camera.open(int), which takes the index of
								// the camera to open.
								Method m = Camera.class.getMethod("open", int.class);
								camera = (Camera) m.invoke(null, CameraId);
							}
							// The new camera is tracked so a later Release or Initialize can find
							// it and release or reuse it.
							closingCameras.put(CameraId, camera);
							if (sv == null) {
								releaseCameras(true);
							}
						} else {
							closingCameras.put(CameraId, camera);
						}
						
						
						// Callbacks and the _ready event must be set up on the UI thread, so the
						// rest is posted to BA.handler.
						BA.handler.post(new Runnable() {
							// Captures the camera opened by this call, so a newer Initialize that
							// has since replaced camera stops this posted step from wiring the old
							// one.
							final Camera currentCamera = camera;
							public void run() {
								synchronized (closingCameras) {
									// A paused activity gets no preview; releaseCameras(true)
									// releases every tracked camera whose key differs from
									// liveCameraId.
									if (ba.isActivityPaused()) {
										releaseCameras(true);
									} else if (camera != null && sv != null && currentCamera == camera) {
										// Second _ready condition; this path raises the event with
										// this object as sender.
										if (readyCount.addAndGet(1) == 2) {
											ba.raiseEvent(NativeCameraLevel9Start.this, eventName + "_ready", true);
										}
										// The per-frame callback is only installed when the B4A
										// code defines the <event>_preview sub.
										if (ba.subExists(eventName + "_preview")) {
											
											camera.setPreviewCallback(new Camera.PreviewCallback() {
												
												@Override
												public void onPreviewFrame(byte[] data,
														Camera camera) {
													try{
														// Drops the frame when the previous one is still
														// being processed, handing its array back with
														// addCallbackBuffer.
														if(lockCameraUse){
															camera.addCallbackBuffer(data);
														}else{
														lockCameraUse = true;
														// Logs the gap since the previous frame and the
														// frame rate derived from it, for example a 40 ms
														// gap logs FPS = 25.
														Log.v("CameraTest", "Time Gap = "+(System.currentTimeMillis()-timestamp)); 
														Log.v("CameraTest", "FPS = "+1000/(System.currentTimeMillis()-timestamp)); 
														timestamp = System.currentTimeMillis();
														// bitmapRet is made once at preview size; later
														// frames reuse it through setPixels.
														if(bitmapRet==null){
															 bitmapRet = Bitmap.createBitmap(previewSize.width, previewSize.height, Bitmap.Config.RGB_565);
															 Log.e("CamPreview","bitmapRet=Null--->Made new bitmapRet");
														}
														// Each native decoder turns the YUV420SP frame into
														// a width*height int pixel array, and setPixels
														// copies that into bitmapRet with stride equal to
														// the width.
														switch(NativeMode){
														case Native_SkipNative:
															break;
														case Native_Normal:
															bitmapRet.setPixels(decodeYUV420SPN(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_Mono:
															bitmapRet.setPixels(decodeYUV420SPMono(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_OnlyR:
															bitmapRet.setPixels(decodeYUV420SPOnlyR(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_OnlyG:
															bitmapRet.setPixels(decodeYUV420SPOnlyG(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_OnlyB:
															bitmapRet.setPixels(decodeYUV420SPOnlyB(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_WithoutR:
															bitmapRet.setPixels(decodeYUV420SPWithoutR(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_WithoutG:
															bitmapRet.setPixels(decodeYUV420SPWithoutG(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_WithoutB:
															bitmapRet.setPixels(decodeYUV420SPWithoutB(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_Invert:
															bitmapRet.setPixels(decodeYUV420SPInvert(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_Invert2:
															bitmapRet.setPixels(decodeYUV420SPInvert2(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_LightenColor:
															bitmapRet.setPixels(decodeYUV420SPLightenColor(data, previewSize.width, previewSize.height,ZaLithenColorRfactor,ZaLithenColorGfactor,ZaLithenColorBfactor), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														case Native_Face_Detector:
															// The frame is decoded in mono, and a copy scaled to
															// half size goes to detectFaces with at most 3
															// faces.
															bitmapRet.setPixels(decodeYUV420SPMono(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															if(bitmapRet==null){
																bitmapRet = Bitmap.createBitmap(previewSize.width,previewSize.height, Bitmap.Config.RGB_565);
															}
															// For a 640x480 preview, the scaled copy is 320x240,
															// so face coordinates and eye distances are in that
															// half-size space.
															BitmapFDetectRet = Bitmap.createScaledBitmap(bitmapRet, bitmapRet.getWidth()/2,bitmapRet.getHeight()/2, false);	
															detectFaces(BitmapFDetectRet, BitmapFDetectRet.getWidth(), BitmapFDetectRet.getHeight(), 3);
															
															break;
														case Native_ShadingFilter:
															bitmapRet.setPixels(decodeYUV420SPShadingFilter(data, previewSize.width, previewSize.height,OperatingColor), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
															break;
														}
														
														// After decoding, afterPreviewFx picks which
														// Draw_Preview call gets the frame; AFx_Fast draws
														// nothing.
														switch(afterPreviewFx){
														case AFxNormal:
															draw_preview.Normal(bitmapRet);
															break;
														case AFxMono:
															// AFx Mono Color
															draw_preview.Mono(bitmapRet);
							                        		break;
														case AFxNightVision:
															// AFx Night Vision
									                    	draw_preview.NightVision(bitmapRet); 
									                    	break;
														case AFxThermalVision1:
														 // AFx Thermal Vision 1
															draw_preview.ThermalVision1(bitmapRet);
															break;
														case AFxThermalVision2:
															// Thermal Vision 2 draws with the Thermal Vision 1 filter
																draw_preview.ThermalVision1(bitmapRet);
																break;
														case AFxThermalVision3: 
														 // AFx Thermal Vision 3
									                    	draw_preview.ThermalVision3(bitmapRet);
									                    	break;
														case AFxIRVision:
														  // AFx IR Vision
										                    draw_preview.IR_Vision(bitmapRet);
										                    break;
														case AFxHackerVision: 
														  // AFx Hacker Vision
										                    draw_preview.HackerVision(bitmapRet,scetch1);
										                    break;
														case AFxInvert: 
										                    draw_preview.Normal(bitmapRet);
										                    break;
														case AFxShadingFilter: 
															draw_preview.Normal(bitmapRet);	
										                     break;	
														// This matches when setAfterPreviewFx was given 10.
														// afterPreviewFx stores any value passed, and 10 draws the
														// face detector result.
														case Native_Face_Detector: 
															  // draw the face detector result
											                    draw_preview.Normal(BitmapFDetectRet);
											                    break;
														case AFx_Fast: 
														  // AFx Fast
										                    break;			
														}
														// The raw YUV bytes, not the decoded bitmap, are
														// passed to the B4A event, which runs before the
														// array goes back to the camera.
														ba.raiseEvent(null, eventName + "_preview",new Object[] { data });
														// Returns the array to the camera's buffer queue and
														// then clears the lock so the next frame is
														// processed.
														camera.addCallbackBuffer(data);
														lockCameraUse = false;
														
														 }
													}catch (Exception e) {
											            // Exceptions in a frame are printed, stored as the
											            // B4A last exception and logged; no event is raised
											            // for them.
											            e.printStackTrace();
											            ba.setLastException(e);
											            Common.Log(e.toString());
											        }
												}
											});
											
										}
									}
								}
							}
						});
					} catch (Exception e) {
						// If opening fails, the error is recorded, _ready is raised from this
						// thread with false, and tracked cameras are released.
						e.printStackTrace();
			            ba.setLastException(e);
			            Common.Log(e.toString());
			            ba.raiseEventFromDifferentThread(null, NativeCameraLevel9Start.this, -1, eventName + "_ready", false, new Object[] {false});
						releaseCameras(true);
					}
				}
			}
		}, this, -1);
	}
	
	
	 
	/**
	 * Needs camera from a finished Initialize. It loads the native decoder library, attaches the
	 * preview to the surface and starts it; previewSize is read only after the start.
	 */
	public void StartPreview() throws IOException, InterruptedException {
		
		// Provides the native decodeYUV420SP methods; loading an already loaded library again does
		// nothing.
		System.loadLibrary("cyberlevel9");
		Thread.sleep(50);
		camera.setPreviewDisplay(sv.getHolder());
		camera.startPreview();
		previewSize = camera.getParameters().getPreviewSize();
	}
	
	/**
	 * Like StartPreview, but it also registers this object with setPreviewCallbackWithBuffer, so
	 * frames arrive in onPreviewFrame below and raise _previewbuffer.
	 */
	public void StartPreview_Bufers() throws IOException, InterruptedException {
		
		
		System.loadLibrary("cyberlevel9");
		Thread.sleep(50);
		camera.setPreviewDisplay(sv.getHolder());
		camera.startPreview();
		previewSize = camera.getParameters().getPreviewSize();
		Log.i("NatCamPreview","Before c.setPreviewCallback(this)");
		// Each buffer holds width*height*8 bytes; for 640x480 that is 2,457,600 bytes.
		final int buffsize = previewSize.width*previewSize.height*8;
		buffer1 = new byte[buffsize];
		buffer2 = new byte[buffsize];
		camera.setPreviewCallbackWithBuffer(this);
		camera.addCallbackBuffer(buffer1);
		camera.addCallbackBuffer(buffer2);
		Log.i("NatCamPreview","******After c.setPreviewCallbackWithBuffer(this)*****");
		isPreviewWithBuffers=true;
		camera.startPreview();
		Log.i("NatCamPreview","*****After c.startPreview2()******");
	}
	
	
	 /**
	  * Frame handler for buffer mode. It follows the same decode-then-draw sequence as the
	  * callback installed in shared, but raises <event>_previewbuffer and does not catch
	  * exceptions.
	  */
	 @Override
	    public void onPreviewFrame(byte[] data, Camera callbackCamera) {
	            // The same lockCameraUse rule as the other callback: a busy frame's buffer is
	            // returned to the queue unprocessed.
	            if(lockCameraUse){
	            	camera.addCallbackBuffer(data);
	            	
	            }else{
	            	lockCameraUse = true;
	           
			           if( bitmapRet==null){
			            	 bitmapRet = Bitmap.createBitmap(previewSize.width,previewSize.height, Bitmap.Config.RGB_565);
			            	 Log.e("CamPreview","bitmapRet=Null--->Made new bitmapRet");   
			             }
			   
			            	switch(NativeMode){
							case Native_SkipNative:
								// No decoding: the last bitmap is drawn and the event still fires.
								break;
								
								
							case Native_Normal:
								bitmapRet.setPixels(decodeYUV420SPN(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_Mono:
								bitmapRet.setPixels(decodeYUV420SPMono(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_OnlyR:
								bitmapRet.setPixels(decodeYUV420SPOnlyR(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_OnlyG:
								bitmapRet.setPixels(decodeYUV420SPOnlyG(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_OnlyB:
								bitmapRet.setPixels(decodeYUV420SPOnlyB(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_WithoutR:
								bitmapRet.setPixels(decodeYUV420SPWithoutR(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_WithoutG:
								bitmapRet.setPixels(decodeYUV420SPWithoutG(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_WithoutB:
								bitmapRet.setPixels(decodeYUV420SPWithoutB(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_Invert:
								bitmapRet.setPixels(decodeYUV420SPInvert(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_Invert2:
								bitmapRet.setPixels(decodeYUV420SPInvert2(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_LightenColor:
								bitmapRet.setPixels(decodeYUV420SPLightenColor(data, previewSize.width, previewSize.height,ZaLithenColorRfactor,ZaLithenColorGfactor,ZaLithenColorBfactor), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							case Native_Face_Detector:
								bitmapRet.setPixels(decodeYUV420SPMono(data, previewSize.width, previewSize.height), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								if(bitmapRet ==null){
									bitmapRet = Bitmap.createBitmap(previewSize.width,previewSize.height, Bitmap.Config.RGB_565);
								}
								BitmapFDetectRet = Bitmap.createScaledBitmap(bitmapRet, bitmapRet.getWidth()/2,bitmapRet.getHeight()/2, false);	
								detectFaces(BitmapFDetectRet, BitmapFDetectRet.getWidth(), BitmapFDetectRet.getHeight(), 3);
							
								
							    break;
							case Native_ShadingFilter:
								bitmapRet.setPixels(decodeYUV420SPShadingFilter(data, previewSize.width, previewSize.height,OperatingColor), 0, previewSize.width, 0, 0, previewSize.width, previewSize.height);
								break;
							}
							
							
							if(bitmapRet!=null){
								Log.i("CamPreview","afterPreviewFx=====" + afterPreviewFx);
								switch(afterPreviewFx){
								case AFxNormal:
									draw_preview.Normal(bitmapRet);
									break;
								case AFxMono:
									// AFx Mono Color
									draw_preview.Mono(bitmapRet);
	                        		break;
								case AFxNightVision:
									// AFx Night Vision
			                    	draw_preview.NightVision(bitmapRet); 
			                    	break;
								case AFxThermalVision1:
								 // AFx Thermal Vision 1
									draw_preview.ThermalVision1(bitmapRet);
									break;
								case AFxThermalVision2:
									// Thermal Vision 2 draws with the Thermal Vision 1 filter
										draw_preview.ThermalVision1(bitmapRet);
										break;
								case AFxThermalVision3: 
								 // AFx Thermal Vision 3
			                    	draw_preview.ThermalVision3(bitmapRet);
			                    	break;
								case AFxIRVision:
								  // AFx IR Vision
				                    draw_preview.IR_Vision(bitmapRet);
				                    break;
								case AFxHackerVision: 
								  // AFx Hacker Vision
				                    draw_preview.HackerVision(bitmapRet,scetch1);
				                    break;
								case AFxInvert: 
				                    draw_preview.Normal(bitmapRet);
				                    break;
								case AFxShadingFilter: 
									draw_preview.Normal(bitmapRet);	
								     break;	
								case Native_Face_Detector: 
									  // draw the face detector result
							         draw_preview.Normal(BitmapFDetectRet);
							          break;
								case AFx_Fast: 
								  // AFx Fast
				                    break;			
								}
								// Raised before the buffer is re-queued, so the B4A handler sees
								// the frame bytes before the camera may overwrite them.
								ba.raiseEvent(null, eventName + "_previewbuffer",new Object[] { data });
								camera.addCallbackBuffer(data);
		                    
								lockCameraUse = false;
								
							}
	            }
	    }
	
	
	/**
	 * Stops the preview but keeps the camera open and tracked, so StartPreview can resume it.
	 */
	public void StopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}
	
	/**
	 * Detaches callbacks and stops the preview if the camera is still tracked, schedules a delayed
	 * release of all cameras, and removes the SurfaceView from its parent. Last, it releases
	 * draw_preview, whose failure is only logged.
	 */
	public void Release() throws InterruptedException {
		// With liveCameraId at 100, the delayed close no longer keeps this instance's camera.
		liveCameraId=100;
		synchronized(closingCameras) {
			if (camera != null && closingCameras.values().contains(camera)) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
			}
			// false schedules the close for five seconds later, so a new Initialize within that
			// window can reuse the camera instead of reopening it.
			releaseCameras(false);
			if (sv != null) {
				ViewGroup vg = (ViewGroup) sv.getParent();
				if (vg != null)
					vg.removeView(sv);
				sv = null;
			}
		}
		try{
			draw_preview.Release();
		}	catch (Exception ee) {
			Log.v("CamPreview","CamPreview Exception na draw_preview release i draw_prewiev= null sledva printStackTrace");
			ee.printStackTrace();
		}
		
	}
	
	/**
	 * now=true releases on the calling thread; now=false starts a thread whose CloseCamera waits
	 * five seconds first.
	 */
	private void releaseCameras(boolean now) {
		synchronized (closingCameras) {
			CloseCamera cc = new CloseCamera(!now);
			if (now)
				cc.run();
			else {
				Thread t = new Thread(cc);
				t.start();
			}
		}
	}

	
	/**
	 * Releases tracked cameras. A delayed run is cancelled when any newer CloseCamera has been
	 * constructed before its five seconds end.
	 */
	private static class CloseCamera implements Runnable {
		private final boolean sleep;
		/**
		 * Counts CloseCamera instances; it is compared with myCounter to tell whether this
		 * instance is still the newest.
		 */
		private static int ccCounter = 0;
		private int myCounter;
		private static int afterPreviewFx = CloseCamera.AFxNormal;
		public static final int AFxNormal = 0;
		public static final int AFxMono = 1;
		public static final int AFxNightVision = 2;
		public static final int AFxThermalVision1 = 3;
		public static final int AFxThermalVision2 = 4;
		public static final int AFxThermalVision3 = 5;
		public static final int AFxIRVision = 6;
		public static final int AFxHackerVision = 7;
		public static final int AFxInvert = 8;
		public static final int AFxShadingFilter = 9;
		public CloseCamera(boolean sleep) {
			this.sleep = sleep;
			ccCounter++;
			myCounter = ccCounter;
		}
		@Override
		public void run() {
			try {
				// For example, Release builds instance 3 with sleep, then Initialize builds
				// instance 4 and runs it at once; after five seconds instance 3 sees ccCounter 4
				// and returns without releasing.
				if (sleep) {
					Thread.sleep(5000);
					if (myCounter != ccCounter)
						return;
				}
				synchronized(closingCameras) {
					Camera liveCamera = null;
					
					// Keeps the camera stored under liveCameraId and releases every other one.
					for (Map.Entry<Integer, Camera> kvp : closingCameras.entrySet()) {
						if (kvp.getKey() == liveCameraId) {
							liveCamera = kvp.getValue();
						} else {
							kvp.getValue().release();
							// Pauses 100 ms after each release before touching the next camera.
							Thread.sleep(100);
						}
						
						
					}
					// The map is cleared after the loop rather than entries removed during it, and
					// the live camera is then put back.
					closingCameras.clear();
					if (liveCamera != null)
						closingCameras.put(liveCameraId, liveCamera);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * This writes CloseCamera's own afterPreviewFx, not the outer field that the preview callbacks
		 * read.
		 */
		public void setAfterPreviewFx(int AFx){
			afterPreviewFx = AFx;
			switch(AFx){
			case AFxNormal:
				NativeCameraLevel9Start.setNativeModePreview(Native_Normal);
				draw_preview.SetFxTools(0);
				break;
			case AFxMono:
				// AFx Mono Color
				NativeCameraLevel9Start.setNativeModePreview(Native_Mono);
				draw_preview.SetFxTools(1);
        		break;
			case AFxNightVision:
				// AFx Night Vision
				NativeCameraLevel9Start.setNativeModePreview(Native_Normal);
		    	draw_preview.SetFxTools(2); 
		    	break;
			case AFxThermalVision1:
			 // AFx Thermal Vision 1
				NativeCameraLevel9Start.setNativeModePreview(Native_Mono);
				draw_preview.SetFxTools(3);
				break;
			case AFxThermalVision2:
				 // AFx Thermal Vision 2
					NativeCameraLevel9Start.setNativeModePreview(Native_Mono);
					draw_preview.SetFxTools(4);
					break;
			case AFxThermalVision3: 
			 // AFx Thermal Vision 3
				NativeCameraLevel9Start.setNativeModePreview(Native_Mono);
		    	draw_preview.SetFxTools(5);
		    	break;
			case AFxIRVision:
			  // AFx IR Vision
				draw_preview.SetFxTools(6);
                break;
			case AFxHackerVision: 
			  // AFx Hacker Vision
				draw_preview.SetFxTools(7);
                break;
			case AFxInvert: 
			  // AFx Invert
				draw_preview.SetFxTools(0);
                break;
			case AFxShadingFilter: 
			   NativeCameraLevel9Start.setNativeModePreview(Native_ShadingFilter);
			   draw_preview.SetFxTools(0);	
			     break;	
			}
		}
	}
	
	
	
	/**
	 * Requests a still picture; the third takePicture argument receives the JPEG data, which is
	 * raised as <event>_picturetaken through raiseEventFromUI.
	 */
	public void TakePicture() {
		
		camera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				ba.raiseEventFromUI(null, eventName + "_picturetaken", new Object[] {data});
			}
		});
		
	}
	
	
	/**
	 * Sets the static decoder mode for every instance; it takes any int, and a value matching no
	 * Native_ constant leaves bitmapRet undecoded.
	 */
	public static void setNativeModePreview(int Mode){
		NativeMode = Mode;
	}
	
	/**
	 * Return the device's primary and secondary ABI names from android.os.Build.
	 */
	public String getCPUABI(){
		return Build.CPU_ABI;
	}
	public String getCPUABI2(){
		return Build.CPU_ABI2;
	}	
	
	private float FDconfidence;
	private float FDeyedistance;
	private float FDmidpointx;
	private float FDmidpointy;
	public  Bitmap BitmapFDetectRet;
	/**
	 * Runs the Android FaceDetector on bitm. It records the face count and the last face's
	 * confidence, eye distance and midpoint, and draws an outline (plus the optional overlay
	 * image) around each face onto bitm.
	 */
	public void detectFaces(Bitmap bitm, int Width, int Height, int maxFaces) {
		
	// The detector is built for the bitmap's own size, which must match the bitmap passed to
	// findFaces.
	FaceDetector detector = new FaceDetector(bitm.getWidth(), bitm.getHeight(), maxFaces); // max = Max Faces we can detect
	FaceDetector.Face[] faces
	= new FaceDetector.Face[maxFaces];
	int facesFound= detector.findFaces( bitm, faces);
	
	PointF midPoint = new PointF();
	int i;
	float eyeDistance;
	// Stored in a static field, so getFacesFound reports the latest detection from any instance.
	FDdetectedfaces=facesFound;
	Log.i("B4A", "Number of faces found: " + facesFound);
	if(facesFound > 0)
	{
		Paint drawPaint = new Paint();
		Log.i("B4A", "New Paint");
		// set line color, style and width
		drawPaint.setColor(Color.RED);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeWidth(2);
		Canvas canvas = new Canvas( bitm);
		
		
		// Stats fields are overwritten on each pass, so after the loop they describe the last face
		// found.
		for(i=0;i<facesFound;i++) {
			faces[i].getMidPoint(midPoint);
			eyeDistance = faces[i].eyesDistance();
			FDconfidence = faces[i].confidence();
			FDeyedistance = faces[i].eyesDistance();
			FDmidpointx = midPoint.x;
			FDmidpointy = midPoint.y;
			final Rect frec = new Rect();
			// The square extends twice the eye distance on each side of the midpoint; midpoint
			// (160,120) with distance 20 gives (120,80) to (200,160).
			frec.set((int)(midPoint.x -  eyeDistance*2),
			(int)(midPoint.y -  eyeDistance*2),
			(int)(midPoint.x +  eyeDistance*2),
			(int)(midPoint.y +  eyeDistance*2));
			// The overlay is scaled into the square and drawn before the outline, so the red
			// stroke stays visible on top.
			if(BitmapZaFaceDetectora!= null){
				canvas.drawBitmap( BitmapZaFaceDetectora , null, frec, drawPaint);
			}
			//  draw the area around the mid point between the eyes
			canvas.drawRect(
			(int)midPoint.x -  eyeDistance*2,
			(int)midPoint.y -  eyeDistance*2,
			(int)midPoint.x +  eyeDistance*2,
			(int)midPoint.y +  eyeDistance*2, drawPaint);
			// BitmapFDetectRet already refers to bitm when called from the frame callbacks, so the
			// drawing lands in the bitmap that afterPreviewFx 10 draws.
			BitmapFDetectRet = bitm;
			
		}
	}
	}
	 
	 
	public int getFacesFound() {
		return FDdetectedfaces;
	}

	/**
	 * Reads the raw "zoom-supported" parameter; a missing value counts as supported.
	 */
	public  boolean isZoomSupported() {
		    final Camera.Parameters params = camera.getParameters();
		    final String zoomSupportedString = params.get("zoom-supported");
		    return zoomSupportedString == null || Boolean.parseBoolean(zoomSupportedString);
	   }
	/**
	 * Sets the numeric zoom and writes the two given strings as the raw "zoom" and
	 * "taking-picture-zoom" parameters, and only when the camera reports zoom support.
	 */
	public void setZoom(int value,String Zoom, String Zoom2) {
	    final Camera.Parameters params = camera.getParameters();
	    if (params.isZoomSupported()) {
	        params.setZoom(value);
	        params.set("zoom", Zoom);
	        params.set("taking-picture-zoom",Zoom2);
	        camera.setParameters(params);
	    }
	}
	/**
	 * Steps zoom by 5 up to the camera maximum; with zoomValue 18 and max 20 the result is 20.
	 * Errors are printed and ignored.
	 */
	public void setZoomIn() {
		try{
		    final Camera.Parameters params = camera.getParameters();
		    if (params.isZoomSupported()) {
		    	this.zoomValue = Math.min(this.zoomValue + 5, params.getMaxZoom());
		        params.setZoom(this.zoomValue);
		        camera.setParameters(params);
		    }
		}catch(Exception e){
			e.printStackTrace();
	     }
	   
	}
	
	/**
	 * Steps zoom down by 5 and stops at 0; for example 3 becomes 0.
	 */
	public void setZoomOut() {
		try{
	    final Camera.Parameters params = camera.getParameters();
	    if (params.isZoomSupported()) {
	    	zoomValue = Math.max(zoomValue - 5, 0);
	        params.setZoom(zoomValue);
	        camera.setParameters(params);
	    }
		}catch(Exception e){
			e.printStackTrace();
	     }
	   
	}
	/**
	 * Needs an open camera; parameters are read fresh on each call.
	 */
	public int getMaxZoom(){
		 final Camera.Parameters params = camera.getParameters();
		 return params.getMaxZoom();
	}
	
	/**
	 * Returns the effect names this camera lists, for use with the SetFx methods or Effect.
	 */
	public List<String>getSupportedColourEffect(){	
	      final Camera.Parameters params = camera.getParameters(); 
	      return params.getSupportedColorEffects();
	}
	
	/**
	 * Passes the color straight to the Draw_Preview method of the same name.
	 */
	public void NastroikiZaHakcerVision(int color){
		draw_preview.NastroikiZaHakcerVision(color);	
	}
	/**
	 * Builds a picture from the current frame bitmap and scetch1 through
	 * Draw_Preview.bitmapFromHacker.
	 */
	public Bitmap TakePicFromPreview(){
		return draw_preview.bitmapFromHacker(bitmapRet, scetch1);
	}
	/**
	 * Sets afterPreviewFx and, for most effects, the matching NativeMode and Draw_Preview tool
	 * index. IR, Hacker and Invert leave NativeMode as it was; any other value is only stored.
	 */
	public void setAfterPreviewFx(int AFx){
		afterPreviewFx = AFx;
		switch(AFx){
		case AFxNormal:
			setNativeModePreview(Native_Normal);
			draw_preview.SetFxTools(0);
			break;
		case AFxMono:
			// AFx Mono Color
			setNativeModePreview(Native_Mono);
			draw_preview.SetFxTools(1);
    		break;
		case AFxNightVision:
			// AFx Night Vision
			setNativeModePreview(Native_Normal);
	    	draw_preview.SetFxTools(2); 
	    	break;
		case AFxThermalVision1:
		 // AFx Thermal Vision 1
			setNativeModePreview(Native_Mono);
			draw_preview.SetFxTools(3);
			break;
		case AFxThermalVision2:
			 // AFx Thermal Vision 2
				setNativeModePreview(Native_Mono);
				draw_preview.SetFxTools(4);
				break;
		case AFxThermalVision3: 
		 // AFx Thermal Vision 3
			setNativeModePreview(Native_Mono);
	    	draw_preview.SetFxTools(5);
	    	break;
		case AFxIRVision:
		  // AFx IR Vision
			draw_preview.SetFxTools(6);
            break;
		case AFxHackerVision: 
		  // AFx Hacker Vision
			draw_preview.SetFxTools(7);
            break;
		case AFxInvert: 
		  // AFx Invert
			draw_preview.SetFxTools(0);
            break;
		case AFxShadingFilter: 
		   setNativeModePreview(Native_ShadingFilter);
		   draw_preview.SetFxTools(0);	
		     break;	
		// AFx_Fast switches decoding back to Native_Normal and does not call SetFxTools.
		case AFx_Fast: 
			setNativeModePreview(Native_Normal);
		   
		
		}
	}
	
	/**
	 * Calls Camera.getNumberOfCameras through reflection; any failure is printed and the method
	 * returns 0.
	 */
	public int GetNomberOfSupportedCameras(){
		 int numberOfCameras = 0;
		try{
		     Method nOfCamerasMethod = Camera.class.getMethod("getNumberOfCameras");
		     try{
		          numberOfCameras = (Integer) nOfCamerasMethod.invoke(null);
		          Log.i("camera", "API 9+ -> number of cameras:" + numberOfCameras);
		    
		     } catch(IllegalArgumentException e){
		          e.printStackTrace();
		     } catch(IllegalAccessException e){
		          e.printStackTrace();
		     } catch (InvocationTargetException e){
		          e.printStackTrace();
		     }
		     
		} catch(SecurityException e){
		     e.printStackTrace();
		} catch(NoSuchMethodException e){
		     e.printStackTrace();
		}
		
	      return numberOfCameras;
	}
	/**
	 * Sets auto flash, printing any failure; the other flash methods let exceptions reach the
	 * caller.
	 */
	public void FlashAuto() {
		try {
		    final Camera.Parameters params = camera.getParameters();
		     params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		     camera.setParameters(params);
		    }catch(Exception e){
		    	e.printStackTrace();
		     }
	}
	
	public void FlashTorch() {
		final Camera.Parameters params = camera.getParameters();
	     params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	     camera.setParameters(params);
	     
	   }
	public void FlashOn() {
		final Camera.Parameters params = camera.getParameters();
	     params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
	     camera.setParameters(params);
	}
	public void FlashOff() {
		final Camera.Parameters params = camera.getParameters();
	     params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	     camera.setParameters(params);
	}
	
	/**
	 * Calls Camera.reconnect on the current camera; an IOException passes to the caller.
	 */
	public void Reconnect() throws IOException{
		 camera.reconnect();
	}
	
	/**
	 * Returns the color effect currently set in the camera parameters.
	 */
	public  String getCurrentColourEffect(){	
	      final Camera.Parameters params = camera.getParameters(); 
	      return params.getColorEffect();
	}
	
	/**
	 * Each SetFx method reads the parameters, sets one built-in color effect and writes them back;
	 * the effect is not checked against getSupportedColourEffect.
	 */
	public void SetFxNone() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_NONE);
		 camera.setParameters(params);
		  
	}
	
	public void SetFxAQUA() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_AQUA);
		 camera.setParameters(params);
		  
	}
	
	public void SetFxMONO() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_MONO);
		 camera.setParameters(params);
		  
	}
	
	public void SetFxBLACKBOARD() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
		 camera.setParameters(params);
		  
	}
	public void SetFxNEGATIVE() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
		 camera.setParameters(params);
		  
	}
	public void SetFxPOSTERIZE() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
		 camera.setParameters(params);
		  
	}
	
	public void SetFxSEPIA() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
		 camera.setParameters(params);
		  
	}
	
	public void SetFxSOLARIZE() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
		 camera.setParameters(params);
		  
	}
	public void SetFxWHITEBOARD() {
		 final Camera.Parameters params = camera.getParameters();
		 params.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
		 camera.setParameters(params);
		  
	}
	/**
	 * Applies the built-in effect named by Effect. The comparison is case-sensitive, and a name
	 * matching none of the nine constants leaves the camera unchanged; failures are printed.
	 */
	public void setColorEffect(){
	     try {
	    	 final Camera.Parameters params = camera.getParameters();
	    	 if(Effect.equals("AQUA")) {
	    		params.setColorEffect(Camera.Parameters.EFFECT_AQUA);
	    		camera.setParameters(params);
	    	 }
	    	 if(Effect.equals("BLACKBOARD")) {
	     	    params.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
  	    	    camera.setParameters(params);
  	    	    }
	    	 if(Effect.equals("MONO")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_MONO);
	  	    	    camera.setParameters(params);
	  	    	    }
	    	 if(Effect.equals("NEGATIVE")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
	  	    	    camera.setParameters(params);
	  	    	    }
	    	 if(Effect.equals("NONE")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_NONE);
	  	    	    camera.setParameters(params);
	  	    	    }
	    	 if(Effect.equals("POSTERIZE")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
	  	    	    camera.setParameters(params);
	  	    	    }
	    	 if(Effect.equals("SEPIA")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
	  	    	    camera.setParameters(params);
	  	    	    }
	    	 if(Effect.equals("SOLARIZE")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
	  	    	    camera.setParameters(params);
	  	    	    }
	    	 if(Effect.equals("WHITEBOARD")) {
		     	    params.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
	  	    	    camera.setParameters(params);
	  	    	    }
	     }catch(Exception e){
				e.printStackTrace();
		     }
	 }
	
	 /**
	  * The getters return the values stored for the last face of the latest detectFaces call.
	  */
	 public float getFaceConfidence(){
		 return FDconfidence;
	 }
	 
	 public float getFaceEyesDistance(){
		 return FDeyedistance;
	 }
	 
	 public float getFaceMidPointX(){
		 return FDmidpointx;
	 }
	 public float getFaceMidPointY(){
		 return FDmidpointy;
	 }
	 
	// YUV420SP preview decoders implemented in the native library
	private native int[] decodeYUV420SPN(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPMono(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPOnlyR(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPOnlyG(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPOnlyB(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPWithoutR(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPWithoutG(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPWithoutB(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPInvert(byte[] yuv420sp, int width, int height);
	private native int[] decodeYUV420SPInvert2(byte[] yuv420sp, int width, int height);
	/**
	 * The three factors come from the ZaLithenColor fields below, read on each frame.
	 */
	private native int[] decodeYUV420SPLightenColor(byte[] yuv420sp, int width, int height,float rFactor, float gFactor, float bFactor);
	/**
	 * Takes OperatingColor from the frame callbacks as its color argument.
	 */
	private native int[] decodeYUV420SPShadingFilter(byte[] yuv420sp, int width, int height,int color);
	/**
	 * Per-channel factors for Native_LightenColor; at 1.0 each, the defaults, they are passed
	 * unchanged to the native decoder.
	 */
	public float ZaLithenColorRfactor=1.0f;
	public float ZaLithenColorGfactor=1.0f;
	public float ZaLithenColorBfactor=1.0f;
	
	/**
	 * These methods pass straight through to the shared Draw_Preview instance.
	 */
	public void  SetVisibleFxPanel(boolean visible_){     
		draw_preview.SetVisible(visible_);
	}
	
	public void SetFxPanelZorderOntop(boolean ontop){
		 draw_preview.Surface_Zorder(ontop);
	}
	public void SetFxPanelZorderMediaOverlay(boolean moverlay_){
		draw_preview.Surface_setZOrderMediaOverlay(moverlay_);
	}
	
	/**
	 * Forwards mode, target color and tolerance to Draw_Preview.setPaint; the Xfermode_TARGET and
	 * Xfermode_AVOID constants are candidate mode values.
	 */
	public void setScreenPaint(int mode_,int target_color_,int tolerance_){
		draw_preview.setPaint(mode_, target_color_, tolerance_);
	}

	
}
