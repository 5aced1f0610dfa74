/*
 * Stores the app key, callback URL, user id and user key in one private SharedPreferences file,
 * reading it again on every call. Setters commit synchronously and return commit's success flag;
 * getters return an empty string for missing entries. A user counts as logged in only when both
 * user id and user key are non-empty. logout removes just those two, keeping the app key and
 * callback URL for the next login.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Me2DaySession {
	
	private static final String PREFS_NAME = "me2day-session";
	private static final String KEY_APP_KEY =  "app_key";
	private static final String KEY_USER_ID =  "user_id";
	private static final String KEY_USER_KEY =  "user_key";
	private static final String KEY_CALLBACK_URL = "callback_url";
	
	public static boolean setAppKey(Context context, String appKey) {
		// commit writes before returning, so a caller on the UI thread waits for the disk write.
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_APP_KEY, appKey);
		return editor.commit();
	}
	
	public static String getAppKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_APP_KEY, "");
	}
	
	public static boolean setCallbackUrl(Context context, String callbackUrl) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_CALLBACK_URL, callbackUrl);
		return editor.commit();
	}
	
	public static String getCallbackUrl(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// An unset callback URL comes back empty, and Me2DayAuthDialog's startsWith checks would
		// then match every URL.
		return preferences.getString(KEY_CALLBACK_URL, "");
	}	
	
	public static boolean setUserId(Context context, String userId) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USER_ID, userId);
		return editor.commit();
	}
	
	public static String getUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_USER_ID, "");
	}
	
	public static boolean setUserKey(Context context, String userKey) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USER_KEY, userKey);
		return editor.commit();
	}
	
	public static String getUserKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_USER_KEY, "");
	}
		
	/**
	 * For example, a stored user id with a missing or empty user key gives false.
	 */
	public static boolean isLoggedIn(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String userId = preferences.getString(KEY_USER_ID, "");
		String userKey = preferences.getString(KEY_USER_KEY, "");
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
			return false;
		} else {
			return true;
		}
	}
	
	public static void logout(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(KEY_USER_ID);
		editor.remove(KEY_USER_KEY);
		// The commit result is dropped; once both keys are removed, isLoggedIn returns false.
		editor.commit();
	}
}
