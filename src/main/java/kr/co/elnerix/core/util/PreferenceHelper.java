/*
 * Reads and writes typed values in one private SharedPreferences file named by PREFERENCE_NAME,
 * through static methods only. Every call fetches the file again through getPreferences. A null
 * Context makes writes do nothing and makes reads return their default. Each put is its own
 * commit, and the getters without a default fall back to an empty string, false or zero, or to
 * true for getBooleanDefaultTrue.
 */
package kr.co.elnerix.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	public static final String PREFERENCE_NAME = "elnerix_preference";

	private static final String DEFAULT_STRING = "";
	private static final boolean DEFAULT_BOOLEAN_FALSE = false;
	private static final boolean DEFAULT_BOOLEAN_TRUE = true;
	private static final int DEFAULT_INT = 0;
	private static final long DEFAULT_LONG = 0l;
	private static final float DEFAULT_FLOAT = 0f;

	private static final String TAG = PreferenceHelper.class.getSimpleName();

	/**
	 * Private so the class cannot be instantiated; all use is through the static methods.
	 */
	private PreferenceHelper() {

	}

	private static SharedPreferences getPreferences(final Context ctx) {
		SharedPreferences preferences = null;
		if (ctx != null) {
			// Returns null for a null Context, and every caller checks for that before use.
			preferences = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static void clear(Context ctx) {
		SharedPreferences preferences = getPreferences(ctx);

		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// Removes every key in this file only; other preference files are untouched.
			editor.clear();
			editor.commit();
		}
	}

	public static void putString(Context ctx, String key, String value) {
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// With SharedPreferences, a null value removes the key rather than storing null.
			editor.putString(key, value);
			// commit writes synchronously on the calling thread before this method returns.
			editor.commit();
		}
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void putInt(Context ctx, String key, int value) {
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void putLong(Context ctx, String key, long value) {
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static void putFloat(Context ctx, String key, float value) {
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putFloat(key, value);
			editor.commit();
		}
	}

	public static String getString(Context ctx, String key, String defaultValue) {
		String result = defaultValue;
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			// A key stored under another type makes SharedPreferences throw ClassCastException
			// instead of returning the default; the default applies only to absent keys or a null
			// Context.
			result = preferences.getString(key, defaultValue);
		}
		return result;
	}

	public static String getString(Context ctx, String key) {
		return getString(ctx, key, DEFAULT_STRING);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
		boolean result = defaultValue;
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			result = preferences.getBoolean(key, defaultValue);
		}
		return result;
	}

	public static boolean getBoolean(Context ctx, String key) {
		return getBoolean(ctx, key, DEFAULT_BOOLEAN_FALSE);
	}

	public static boolean getBooleanDefaultTrue(Context ctx, String key) {
		// For a key never written this returns true, unlike getBoolean(ctx, key), which returns
		// false.
		return getBoolean(ctx, key, DEFAULT_BOOLEAN_TRUE);
	}

	public static int getInt(Context ctx, String key, int defaultValue) {
		int result = defaultValue;
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			result = preferences.getInt(key, defaultValue);
		}
		return result;
	}

	public static int getInt(Context ctx, String key) {
		return getInt(ctx, key, DEFAULT_INT);
	}

	public static long getLong(Context ctx, String key, long defaultValue) {
		long result = defaultValue;
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			result = preferences.getLong(key, defaultValue);
		}
		return result;
	}

	public static long getLong(Context ctx, String key) {
		return getLong(ctx, key, DEFAULT_LONG);
	}

	public static float getFloat(Context ctx, String key, float defaultValue) {
		float result = defaultValue;
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			result = preferences.getFloat(key, defaultValue);
		}
		return result;
	}

	public static float getFloat(Context ctx, String key) {
		return getFloat(ctx, key, DEFAULT_FLOAT);
	}

	public static boolean contains(Context ctx, String key) {
		boolean result = false;
		SharedPreferences preferences = getPreferences(ctx);
		if (preferences != null) {
			// Reports whether the key exists, whatever its type; a null Context gives false.
			result = preferences.contains(key);
		}
		return result;
	}
}
