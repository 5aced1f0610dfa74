package tw.com.pelvanex.android.utils;

import android.app.Activity;
import android.content.Context;

public class DeviceHelper {

	public static void setupScreen(Activity activity) {
		DeviceUtils.prepareActivity(activity);
	}

	public static String getDeviceId(Context context) throws Exception {
		return DeviceUtils.getEncryptedDeviceId(context);
	}
}
