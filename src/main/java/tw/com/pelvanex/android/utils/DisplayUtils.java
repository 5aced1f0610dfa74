/*
 * Turns dp into pixels and reads the screen width and the navigation bar height from the context's
 * display metrics and resources.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;

public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Height of the system navigation bar, 0 when the device has none. */
	public static int getNavigationHeight(Context context) {
		// getIdentifier returns 0 when the platform has no dimen of that name, which the id > 0
		// check turns into a height of 0.
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
