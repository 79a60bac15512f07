// Stand-in for the B4A runtime's DateTime keyword (anywheresoftware.b4a.keywords.DateTime).
package anywheresoftware.b4a.keywords;

public class DateTime {
	/** The time now, in ms since the epoch. */
	public static long getNow() {
		return System.currentTimeMillis();
	}
}
