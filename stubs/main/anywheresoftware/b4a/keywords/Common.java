// Stand-in for the B4A runtime's Common keywords (anywheresoftware.b4a.keywords.Common).
package anywheresoftware.b4a.keywords;

public class Common {
	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}
}
