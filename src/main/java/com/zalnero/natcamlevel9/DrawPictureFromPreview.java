/*
 * Applies one colour effect at a time to camera-preview bitmaps by drawing each frame into a
 * single reused output bitmap. Initialize builds the paints, the destination rectangle and a
 * canvas over that bitmap. SetFxTools or SetPaintForHakcerVision then sets up the paints for an
 * effect, and each effect method draws the incoming frame through them. The paints, matrix,
 * rectangle and canvas are static and so shared by every instance, while the output bitmap belongs
 * to the instance.
 */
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

public class DrawPictureFromPreview {
		
	private  static String[] hackerStrings;
	private   static Paint pa,pa1,pa2,pa3;
	private static ColorMatrix cm; 
	private static  Rect RecDst;
	private static Canvas canv;
	/**
	 * Every effect method returns this same bitmap, so each call overwrites the frame returned by
	 * the previous call.
	 */
	private Bitmap outputBitmap;


	public void Initialize(int wid,int hei){
		pa=new Paint();
		pa1=new Paint();
		pa2=new Paint();
		pa3=new Paint();
		cm=new ColorMatrix();
		RecDst=new Rect(0,0,wid,hei);
		outputBitmap= Bitmap.createBitmap(wid, hei,Bitmap.Config.RGB_565);
		canv=new Canvas(outputBitmap);		
	}
	public void Release(){
		pa=null;
		pa1=null;
		pa2=null;
		pa3=null;
		cm= null;
		canv=null;
		outputBitmap=null;
	}
	public Bitmap NightVision(Bitmap Bmp){
	// The frame is scaled to fill RecDst whatever its own size, and it goes through whatever
	// colour filter SetFxTools last put on pa.
	canv.drawBitmap(Bmp, null, RecDst,pa);
	return outputBitmap;
	}
	public Bitmap ThermalVision1(Bitmap Bmp){
	canv.drawBitmap(Bmp, null, RecDst,pa);		
	// The three rects are drawn in turn, so each AvoidXfermode test sees the canvas as already
	// changed by the rects before it.
	canv.drawRect(RecDst, pa1);	
	canv.drawRect(RecDst, pa2);		
	canv.drawRect(RecDst, pa3);
	return outputBitmap;			
	}
	public Bitmap ThermalVision3(Bitmap Bmp){
	canv.drawBitmap(Bmp, null, RecDst,pa);		
	return outputBitmap;
	}
	public Bitmap IR_Vision(Bitmap Bmp){
	canv.drawBitmap(Bmp, null, RecDst,pa);		
	return outputBitmap;					
	}
	
	public Bitmap HackerVision(Bitmap Bmp){
		canv.drawBitmap(Bmp, null, RecDst,pa);	
		int y=0;
			for(int i=0;i<hackerStrings.length-1;i++){
				canv.drawText(hackerStrings[i], 0, y, pa1);
				y=y+RecDst.height()/(hackerStrings.length-1);
			}
			// The shuffle works in place, so the next frame shows the same strings in a new order.
			hackerStrings=Tools.ShuffleStringArray(hackerStrings);
			return outputBitmap;
		}
	
	public void SetFxTools(int Fx){
		switch(Fx){
				case 0:	/*Normal*/		
						resetPaints();
					break;
				case 1:	/*Mono*/			
						resetPaints();
					break;
				case 2:/*Night Vision*/									
						resetPaints();	
						// setScale multiplies red, green and blue by -0.5, 2.5 and -0.5, so a
						// pixel (100,80,60) becomes (0,200,0) after clamping.
						cm.setScale(-0.5f, 2.5f, -0.5f,1);
						pa.setColorFilter(new ColorMatrixColorFilter(cm));
					break;
				case 3:	/*ThermalVision1*/	
						resetPaints();			
						// TARGET mode paints only pixels within the tolerance of the given colour:
						// dark areas turn blue, bright ones red, mid-grey ones yellow.
						pa1.setXfermode(new AvoidXfermode(Color.BLACK, 150,Mode.TARGET));
						pa2.setXfermode(new AvoidXfermode(Color.WHITE, 150,Mode.TARGET));
						pa3.setXfermode(new AvoidXfermode(Color.GRAY, 75,Mode.TARGET));
						pa1.setColor(Color.BLUE);
						pa2.setColor(Color.RED);
						pa3.setColor(Color.YELLOW);
					break;	
				case 4:	/*ThermalVision2*/		
						resetPaints();
						pa1.setXfermode(new AvoidXfermode(Color.BLACK, 150,Mode.TARGET));
						pa2.setXfermode(new AvoidXfermode(Color.WHITE, 150,Mode.TARGET));
						pa3.setXfermode(new AvoidXfermode(Color.GRAY, 75,Mode.TARGET));
						pa1.setColor(Color.YELLOW);
						pa2.setColor(Color.RED);
						pa3.setColor(Color.BLUE);
					break;
				case 5:	/*IR Vision*/			
						resetPaints();
						cm.setSaturation(10f);
						pa.setColorFilter(new ColorMatrixColorFilter(cm));
						
					break;
				case 6:	/*Hacker*/											
						resetPaints();	
						cm.setScale(2.5f, -0.5f, -0.5f,1);
						pa.setColorFilter(new ColorMatrixColorFilter(cm));
						
					break;			
				// Writes over the current cm and paints, so whatever the previous case left on pa2
				// and pa3 stays in effect.
				case 7:	/* red scale plus black target on pa1, without reset */
						cm.setScale(2.5f, -0.5f, -0.5f,1);
						pa.setColorFilter(new ColorMatrixColorFilter(cm));
						pa1.setXfermode(new AvoidXfermode(Color.BLACK, 150,Mode.TARGET));
					break;
				case 8:
						resetPaints();
					break;
		}		
	}
	private static void resetPaints(){
		cm=new ColorMatrix();		
		pa=new Paint();
		pa1=new Paint();
		pa2=new Paint();
		pa3=new Paint();
		pa.setColorFilter(new ColorMatrixColorFilter(cm));
		pa1.setColorFilter(new ColorMatrixColorFilter(cm));
		pa2.setColorFilter(new ColorMatrixColorFilter(cm));
		pa3.setColorFilter(new ColorMatrixColorFilter(cm));
	}	
	public void SetPaintForHakcerVision(Paint P){
		// The other paints go back to identity filters, and pa1 becomes the caller's object
		// itself, so later changes to P show in the drawn text.
		resetPaints();				
		pa1=P;
	}
	public void SetHackerString(String[] StrSet){		
		hackerStrings=StrSet;
	}	
}
