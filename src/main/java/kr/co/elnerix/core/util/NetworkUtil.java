/*
 * Answers connectivity questions from the system ConnectivityManager, TelephonyManager and
 * settings, and builds a user-agent string from the package name, app version and device details.
 * Mobile status counts WiMAX as mobile. isOnline and isConnectedViaMobile combine the mobile and
 * Wi-Fi checks, and a missing system service is read as not connected.
 */
package kr.co.elnerix.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetworkUtil {

	private static final String TAG = NetworkUtil.class.getSimpleName();

	// Use this method to check for any connectivity to the internet.
	// This includes high-speed 3G networks as well as WiFi.
	public static boolean isOnline(Context ctx) {
		boolean result = false;

		result = isMobileConnected(ctx) || isWifiConnected(ctx);

		return result;
	}

	public static boolean isMobileConnected(Context ctx) {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			result = false;
		} else {
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A connected WiMAX link also makes this true, even when TYPE_MOBILE is down or
			// missing.
			result = ((info != null) && (info.isConnected()) && (true)) || isWimaxConnected(ctx);
		}

		return result;
	}

	public static boolean isConnectedViaMobile(Context ctx) {
		// True only when mobile (or WiMAX) is up and Wi-Fi is not, so a device with both reports
		// false.
		return isMobileConnected(ctx) && !isWifiConnected(ctx);
	}

	public static boolean isWifiConnected(Context ctx) {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			result = false;
		} else {
			// A null NetworkInfo for TYPE_WIFI is treated as not connected.
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			result = (info != null) && info.isConnected();
		}

		return result;
	}

	private boolean printWifiInfo(Context ctx) {
		boolean result = false;

		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// Returns true only when Wi-Fi is enabled and an SSID is reported; the SSID is logged in
		// both branches.
		if (wifi.isWifiEnabled() && (wifiInfo.getSSID() != null)) {
			result = true;
			Logger.warning(TAG, "wifi is Enabled");
			Logger.warning(TAG, "SSID : " + wifiInfo.getSSID());
		} else {
			Logger.warning(TAG, "wifi is disabled");
			Logger.warning(TAG, "SSID : " + wifiInfo.getSSID());
		}

		return result;
	}

	public static boolean isWimaxConnected(Context ctx) {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			result = false;
		} else {
			try {
				// getNetworkInfo can return null where WiMAX is absent; the resulting exception
				// lands in the catch and gives false.
				result = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected();
			} catch (Exception e1) {
				Logger.verbose(TAG, "Exception : ConnectivityManager.TYPE_WIMAX is not support.");
				result = false;
			}
		}

		return result;
	}

	public static boolean isAirplaneModeOn(Context ctx) {
		boolean result = false;

		// Only a stored value of exactly 1 counts; an absent setting defaults to 0, meaning off.
		result = Settings.System.getInt(ctx.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

		return result;
	}

	public static int getNetworkType(Context ctx) {
		int result = 0;

		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			// With no TelephonyManager the result is NETWORK_TYPE_UNKNOWN, the same code the
			// platform uses for an unknown radio type.
			result = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		} else {
			result = tm.getNetworkType();
		}

		return result;
	}

	/**
	 * UserAgent를 만들어낸다.
	 * 
	 * @param ctx context
	 * @return UserAgent String
	 */
	public static String getUserAgent(Context ctx) {
		String appName = ctx.getPackageName();
		String version = DeviceUtils.getAppVersionName(ctx);

		StringBuffer sb = new StringBuffer();
		// Example shape: "com.example.app/1.2.3 (Android 10; Pixel) " followed by a fixed API
		// suffix that repeats the same version.
		sb.append(appName + "/" + version + " ");
		sb.append("(");
		sb.append("Android " + Build.VERSION.RELEASE + "; ");
		sb.append(Build.MODEL);
		sb.append(")");
		sb.append(" Afreeca API/" + DeviceUtils.getAppVersionName(ctx));

		return sb.toString();
	}
}
