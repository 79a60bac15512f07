// Stand-in for the device's display, a Robolectric shadow of SurfaceView (registered in
// robolectric.properties): Robolectric's own holder gives no canvas and never reports the surface
// created. Here lockCanvas draws on a bitmap of the view's layout size, which is what the screen
// shows there, and the surface is reported created on the next frame after the view is attached.
// As on a device, lockCanvas gives null before that and while the last canvas is not yet posted.
package display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Bitmap screen;
	private boolean created, locked;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			if (!created || locked)
				return null;
			locked = true;
			int width = view.getLayoutParams().width, height = view.getLayoutParams().height;
			if (screen == null || screen.getWidth() != width || screen.getHeight() != height)
				screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Only clears the lock; the drawing already sits in the bitmap, whereas a device posts
			// the canvas to the display here.
			locked = false;
		}
	};

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		view.post(new Runnable() {
			public void run() {
				created = true;
				// Only surfaceCreated is called, whereas on a device surfaceChanged always follows
				// it at least once.
				for (SurfaceHolder.Callback callback : holder.getCallbacks())
					callback.surfaceCreated(holder);
			}
		});
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** What the screen shows where the view stands: the last frame drawn on its surface. */
	public Bitmap getScreen() {
		return screen;
	}
}
