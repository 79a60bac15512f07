// Stand-in for the B4A runtime's BA (anywheresoftware.b4a.BA), which no registry serves: only the
// members that this project calls, written from those callers.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BA {
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ActivityObject {
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Hide {
	}

	public static Context applicationContext;
	public static final Locale cul = Locale.US;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public final Context context;
	private final Object eventTarget;
	private volatile boolean activityPaused;
	private Exception lastException;

	/**
	 * The subs of eventTarget are the B4A code's event subs: a method named "_" and the event name
	 * in lower case. Events are raised by that lower-case name: the libraries lower-case their
	 * event names.
	 */
	public BA(Context context, Object eventTarget) {
		this.context = context;
		this.eventTarget = eventTarget;
		applicationContext = context.getApplicationContext();
	}

	private Method findSub(String event) {
		String name = "_" + event;
		for (Method m : eventTarget.getClass().getMethods()) {
			if (m.getName().equals(name))
				return m;
		}
		return null;
	}

	public boolean subExists(String event) {
		return findSub(event) != null;
	}

	/**
	 * In this stub the sub runs even while the activity is marked paused, and sender is ignored.
	 * The B4A runtime instead skips events raised while its activity is paused.
	 */
	public Object raiseEvent(Object sender, String event, Object... params) {
		Method sub = findSub(event);
		if (sub == null)
			return null;
		try {
			return sub.invoke(eventTarget, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
			boolean throwErrorIfMissingSub, Object[] params) {
		raiseEventFromUI(sender, event, params);
	}

	public static void submitRunnable(Runnable runnable, Object container, int taskId) {
		new Thread(runnable).start();
	}

	public boolean isActivityPaused() {
		return activityPaused;
	}

	/** The app's activity reports its pause and resume here. */
	public void setActivityPaused(boolean paused) {
		activityPaused = paused;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}
}
