package tw.com.pelvanex.android.utils;

import android.app.Activity;

public class ScreenUtils {

	public static void applyDisplayFlags(Activity activity) {
		DeviceUtils.prepareActivity(activity);
	}
}
