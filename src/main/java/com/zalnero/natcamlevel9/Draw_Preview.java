package com.zalnero.natcamlevel9;

import android.graphics.AvoidXfermode;
import android.graphics.AvoidXfermode.Mode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Draws frames straight onto a SurfaceView added to the panel with the tag "second_sv". The paints
 * are static and shared by every instance.
 */
public class Draw_Preview{
	
	
/*************** 
 * Presets:
 *
 * Normal
 * Mono
 * Night Vision
 * Thermal Vision1
 * Thermal Vision3
 * IR Vision
 * Hacker Vision
 * **********************************************************/	
	
	
	private static Paint pa, pa1, pa2, pa3;
	private static ColorMatrix cm;
	private static Rect RecDst;
	private static Canvas canret;
	private ViewGroup pan;
	private String[] hackerStrings;
	
	public int TargetColor;
	
	
	private SurfaceView Sv;
	
	//Initialize paints, surface etc
	public void Initialize(BA ba, ViewGroup panel, String eventName) {
		Log.i("cgb", "****DrawPreview Initialize*****");
		pan = panel;
		pa = new Paint();
		pa1 = new Paint();
		pa2 = new Paint();
		pa3 = new Paint();
		cm = new ColorMatrix();

		Sv = new SurfaceView(ba.context);
		Sv.setTag("second_sv");
		RecDst = null;
		// The surface takes the panel's layout width and height, and every frame is scaled into
		// that size.
		BALayout.LayoutParams lp = new BALayout.LayoutParams(0, 0, panel
				.getLayoutParams().width, panel.getLayoutParams().height);
		
		Log.i("cgb", "****DrawPreview panel.width="+lp.width+" panel.height="+lp.height);

		Log.i("cgb","****DrawPreview predi panel.addView*****");
		panel.addView(Sv, lp);
		
		
		// Places this surface above the other media surface in the window.
		Sv.setZOrderMediaOverlay(true);
		
		Log.i("cgb", "******DrawPreview sled panel.addView****");
		
		/** destination rectangle where the frame is scaled and drawn **/
		RecDst = new Rect(0, 0, lp.width , lp.height);
		
		TargetColor=Color.BLUE;
		
		}

	/**
	 * Removes the surface. Draw calls after this throw until Initialize runs again.
	 */
	public void Release() {
		pan.removeView(Sv);
		Sv = null;

	}

	/* Draw bitmap on Mode 0 "Normal", non-Avoid mode, nothing happen (no efects) */
	public void Normal(Bitmap Bmp) {
		// lockCanvas returns null while the surface is not ready, and the frame is dropped. Every
		// lock that gives a canvas must be followed by unlockCanvasAndPost, or no frame is shown.
		canret = Sv.getHolder().lockCanvas();
		if (canret == null) return;
		canret.drawBitmap(Bmp, null, RecDst, pa);
		Sv.getHolder().unlockCanvasAndPost(canret);

	}

	
	/* Draw bitmap on Mode 1 "Mono", non-Avoid mode, with the current pa paint */	
	public void Mono(Bitmap Bmp) {
			canret = Sv.getHolder().lockCanvas();
			if (canret == null) return;
			canret.drawBitmap(Bmp, null, RecDst, pa);
			Sv.getHolder().unlockCanvasAndPost(canret);
	}

	
	
	
	
	
	/*Draw bitmap on Mode 2, "Night Vision",  non-Avoid mode, according ColorMatrix paint object 
	night vision effect will be applied  */
	public void NightVision(Bitmap Bmp){
		canret = Sv.getHolder().lockCanvas();
		if (canret == null) return;
		canret.drawBitmap(Bmp, null, RecDst, pa);
		Sv.getHolder().unlockCanvasAndPost(canret);
	}
	
	
	
	/* Draw bitmap on Mode 3, "ThermalVision1",use AvoidMode with three colors aplied on three different PAINT tools */
	public void ThermalVision1(Bitmap Bmp){
		canret = Sv.getHolder().lockCanvas();
		if (canret == null) return;
		canret.drawBitmap(Bmp, null, RecDst, pa);
		canret.drawRect(RecDst, pa1);
		canret.drawRect(RecDst, pa2);
		canret.drawRect(RecDst, pa3);
		Sv.getHolder().unlockCanvasAndPost(canret);	
	}
	
	
	/* Draw bitmap with the current pa paint only */
	public void ThermalVision3(Bitmap Bmp){
		canret = Sv.getHolder().lockCanvas();
		if (canret == null) return;
		canret.drawBitmap(Bmp, null, RecDst, pa);		
		Sv.getHolder().unlockCanvasAndPost(canret);	
	}
	
	
	
/******************************************************************************************	
* Draw bitmap on Mode 5, "IR Vision", case 5 of SetFxTools sets the saturation to 10 
 * ***************************************************************************************/
	public void IR_Vision(Bitmap Bmp){
		canret = Sv.getHolder().lockCanvas();
		if (canret == null) return;
		canret.drawBitmap(Bmp, null, RecDst, pa);		
		Sv.getHolder().unlockCanvasAndPost(canret);		
	}


/*************************************************************************************/
	/* Draw the preview bitmap and a sketch bitmap over it with the pa1 paint 
	 * ****************************************************************************************/
	
	public void HackerVision(Bitmap Bmp,Bitmap scetch1){
		// This is the only draw method that catches exceptions. It prints them, and a canvas that
		// was locked is posted with what was drawn, so the surface stays free for the next frame.
		// canret is shared, so the last frame's canvas is cleared first and never posted again.
		canret = null;
		try{
			canret = Sv.getHolder().lockCanvas();
			canret.drawBitmap(Bmp, null, RecDst, pa);
			canret.drawBitmap(scetch1, null, RecDst, pa1);
			Sv.getHolder().unlockCanvasAndPost(canret);
		}
		catch(Exception e){
			e.printStackTrace();
			if (canret != null) Sv.getHolder().unlockCanvasAndPost(canret);
			}
	}
	/**
	 * Builds a new bitmap at the source's own size instead of the surface's size. The sketch is
	 * stretched to that size, and RGB_565 drops alpha.
	 */
	public Bitmap bitmapFromHacker(Bitmap Bmp,Bitmap scetch1){		
		Bitmap b = Bitmap.createBitmap(Bmp.getWidth(), Bmp.getHeight(),Bitmap.Config.RGB_565);
		Canvas canv = new Canvas(b); 
		Rect RecDstTemp = new Rect(0,0,Bmp.getWidth(),Bmp.getHeight());
		canv.drawBitmap(Bmp, RecDstTemp, RecDstTemp, pa);
		canv.drawBitmap(scetch1, null, RecDstTemp, pa1);
		return b;
	}
			
	
	
/*****************************************************************************************************	
 * Function sets color modes preset on 	Paint pa,pa1,pa2,pa3" 	
 * watch config information in cases			
 *****************************************************************************************************/

	public void SetFxTools(int Fx) {
		switch (Fx) {
		case 0: /* Normal */
			resetPaints();
			break;
		case 1: /* Mono */
			resetPaints();
			break;
		case 2:/* Night Vision */
			resetPaints();
			cm.setScale(-0.5f, 2.5f, -0.5f, 1);
			pa.setColorFilter(new ColorMatrixColorFilter(cm));
			break;
		case 3: /* ThermalVision1 */
			resetPaints();
			pa1.setXfermode(new AvoidXfermode(Color.BLACK, 150, Mode.TARGET));
			pa2.setXfermode(new AvoidXfermode(Color.WHITE, 150, Mode.TARGET));
			pa3.setXfermode(new AvoidXfermode(Color.GRAY, 75, Mode.TARGET));
			pa1.setColor(Color.BLUE);
			pa2.setColor(Color.RED);
			pa3.setColor(Color.YELLOW);
			break;
		case 4: /* ThermalVision3 */
			resetPaints();
			pa1.setXfermode(new AvoidXfermode(Color.BLACK, 150, Mode.TARGET));
			pa2.setXfermode(new AvoidXfermode(Color.WHITE, 150, Mode.TARGET));
			pa3.setXfermode(new AvoidXfermode(Color.GRAY, 75, Mode.TARGET));
			pa1.setColor(Color.YELLOW);
			pa2.setColor(Color.RED);
			pa3.setColor(Color.BLUE);
			break;
		case 5: /* IR Vision */
			resetPaints();
			cm.setSaturation(10f);
			pa.setColorFilter(new ColorMatrixColorFilter(cm));
			break;
		case 6: /* Hacker */
			resetPaints();
			cm.setScale(2.5f, -0.5f, -0.5f, 1);
			pa.setColorFilter(new ColorMatrixColorFilter(cm));
			break;
	//case 7 targets TargetColor on pa1, without resetting the paints
		case 7: 								
			// TargetColor is blue after Initialize and changes only through setPaint.
			pa1.setXfermode(new AvoidXfermode(TargetColor, 150, Mode.TARGET));			
			break;
			case 8:
				resetPaints();
				break;
		}
	}

	private static void resetPaints() {
		cm = new ColorMatrix();
		cm.reset();
		pa = new Paint();
		pa1 = new Paint();
		pa2 = new Paint();
		pa3 = new Paint();
		pa.setColorFilter(new ColorMatrixColorFilter(cm));
		pa1.setColorFilter(new ColorMatrixColorFilter(cm));
		pa2.setColorFilter(new ColorMatrixColorFilter(cm));
		pa3.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/*resets the paints and sets the pa1 color for hacker vision, blue when color is 0*/	
	public void NastroikiZaHakcerVision(int color) {		
		resetPaints();//resets the color matrix and all paint tools
		// A value of 0 is fully transparent black, so 0 is treated as a request for blue.
		if (color == 0)
			pa1.setColor(Color.BLUE);
		else
			pa1.setColor(color);
	}
	public Paint GetHackerPaint(){
		return pa1;
	}
	public String[] GetHackerString(){
		return hackerStrings;	
	}
	
	public void SetVisible(boolean visible) {
		if (visible) {
			// GONE hides the surface and also frees its layout space.
			pan.findViewWithTag("second_sv").setVisibility(View.VISIBLE);
		} else {
			pan.findViewWithTag("second_sv").setVisibility(View.GONE);
		}
	}
	
	public void Surface_Zorder(boolean ontop){
		Sv.setZOrderOnTop(ontop);
	}
	public void Surface_setZOrderMediaOverlay(boolean Moverlay){
		Sv.setZOrderMediaOverlay(Moverlay);
	}
	
	
	/********
	 * Set the Xfermode of pa1
	 * input params: mode (INT)  0/1 - AvoidMode.Target/Avoid 
	 * 				 TargetColor (int) - Color object
	 * 				 tolerance (int)
	 **************************************	 
	 */
	public void setPaint(int mode_,int TargetColor_,int tolerance){
		// TargetColor is stored even when mode_ is neither Xfermode_TARGET nor Xfermode_AVOID. In that
		// case pa1 stays unchanged, but case 7 of SetFxTools will use the new colour.
		TargetColor=TargetColor_;
		if (mode_==NativeCameraLevel9Start.Xfermode_TARGET)
			pa1.setXfermode(new AvoidXfermode(TargetColor_, tolerance, Mode.TARGET));
		if (mode_==NativeCameraLevel9Start.Xfermode_AVOID)
			pa1.setXfermode(new AvoidXfermode(TargetColor_, tolerance, Mode.AVOID));
	}
	

	
}
