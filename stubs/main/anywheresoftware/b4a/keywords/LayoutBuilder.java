// Stand-in for the B4A runtime's LayoutBuilder (anywheresoftware.b4a.keywords.LayoutBuilder).
package anywheresoftware.b4a.keywords;

public class LayoutBuilder {
	private static double scaleRate;

	/** A designer script sets the rate at which its views scale with the screen. */
	public static void setScaleRate(double rate) {
		// Never read in this stub, unlike in B4A, where designer autoscaling uses it.
		scaleRate = rate;
	}
}
