package kr.co.elnerix.libs.sns.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook access token and its expiry in a private preferences file, so a session
 * outlives the process.
 */
public class SessionStore {
	private static final String PREF_NAME = "facebook-session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES = "expires_in";

	public static boolean save(Facebook session, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_TOKEN, session.getAccessToken());
		editor.putLong(KEY_EXPIRES, session.getAccessExpires());
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	/**
	 * Loads the saved token into session; returns whether the loaded session is valid.
	 */
	public static boolean restore(Facebook session, Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// With nothing saved, the token is null and the expiry 0.
		session.setAccessToken(pref.getString(KEY_TOKEN, null));
		session.setAccessExpires(pref.getLong(KEY_EXPIRES, 0));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		// This clears only the facebook-session file.
		editor.clear();
		editor.commit();
	}
}
