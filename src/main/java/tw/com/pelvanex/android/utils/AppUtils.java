package tw.com.pelvanex.android.utils;

import android.content.Context;

/**
 * Values the web pages (star gift, report) take as query parameters.
 */
public class AppUtils {

	public static String getLanguageCode(Context context) {
		return DeviceUtils.getLocale(context);
	}

	public static String getDeviceId(Context context) throws Exception {
		return DeviceUtils.getEncryptedDeviceId(context);
	}
}
