package tw.com.pelvanex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * App-level device helpers; the generic ones live in kr.co.elnerix.core.util.DeviceUtils.
 */
public class DeviceUtils {

	/**
	 * Runs before super.onCreate and super.onResume: keeps the screens at the font scale their
	 * fixed-size layouts are made for, whatever the system font size.
	 */
	public static void prepareActivity(Activity activity) {
		Resources resources = activity.getResources();
		// When the scale is already 1.0, this step does not update the configuration.
		if (resources.getConfiguration().fontScale != 1.0f) {
			// This works on a copy so the live configuration is not changed before
			// updateConfiguration applies it.
			Configuration config = new Configuration(resources.getConfiguration());
			config.fontScale = 1.0f;
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
	}

	public static boolean isTablet(Context context) {
		return kr.co.elnerix.core.util.DeviceUtils.isLargeScreen(context);
	}

	/**
	 * Locale key compared with the AppConstants locale values, e.g. "zh_TW", "zh_CN", "ja_JP"; also
	 * sent as the "lc" request parameter.
	 */
	public static String getLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// A locale without a country gives a trailing underscore, e.g. "ja_".
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/** Device id sent as the "di" parameter: MD5 hex of the device identifier. */
	public static String getEncryptedDeviceId(Context context) throws Exception {
		String id = kr.co.elnerix.core.util.DeviceUtils.getDeviceIdentifier(context);
		// A null identifier is hashed as the empty string, so "di" always carries a hash.
		return kr.co.elnerix.core.util.DeviceUtils.md5Hex(id == null ? "" : id);
	}
}
