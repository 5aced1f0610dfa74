package tw.com.pelvanex.android.utils;

import android.app.Activity;

public class ActivityUtils {

	public static void onActivityResume(Activity activity) {
		DeviceUtils.prepareActivity(activity);
	}
}
