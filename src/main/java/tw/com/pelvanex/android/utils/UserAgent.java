/*
 * Builds a user agent string in this order: the webview agent if settings are given, then the app
 * name and version, then the device name, Android release and SDK level in parentheses, then a
 * fixed API tag.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import kr.co.elnerix.core.util.DeviceUtils;

public class UserAgent {

    public static String buildUserAgent(final Context context) {
        return buildUserAgentWithSettings(context, null);
    }

    /**
     * Example result: "GlobalPelvaNex/<version> (Samsung SM-G900; Android 6.0; Level/23)
     * AfreecaAPI/1.0.0". With settings given, the webview agent comes first.
     */
    public static String buildUserAgentWithSettings(final Context context, final WebSettings settings) {
        StringBuilder builder = new StringBuilder();
        if (settings != null) {
            // The webview's own user agent goes first.
            builder.append(settings.getUserAgentString()).append(" ");
        }
        builder.append("GlobalPelvaNex").append("/").append(DeviceUtils.getAppVersionName(context)).append(" ");
        builder.append("(").append(deviceName()).append("; ").append("Android ").append(
                Build.VERSION.RELEASE).append("; ").append("Level/").append(Build.VERSION.SDK_INT).append(")").append
                (" ");
        builder.append("AfreecaAPI/").append("1.0.0");
        return builder.toString();
    }

    /**
     * When the model already begins with the manufacturer (a case-sensitive check), only the model
     * is used, so the name is not doubled. Otherwise manufacturer "lge" and model "LG-H815" become
     * "Lge LG-H815".
     */
    private static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty gives "". Only the first char is upper-cased and the rest is kept as is, so
     * "samsung" becomes "Samsung" and "SM-G900" is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

}
