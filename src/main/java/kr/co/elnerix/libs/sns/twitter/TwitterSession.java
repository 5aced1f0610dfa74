/*
 * Keeps the OAuth access token and secret in a private SharedPreferences file. AccessTokenTask
 * saves them after login, UpdateStatusTask loads them before posting, and the authenticator uses
 * hasToken as its login state and clearToken on logout.
 */
package kr.co.elnerix.libs.sns.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import twitter4j.auth.AccessToken;

public class TwitterSession {
	private static final String PREF_NAME = "twitter-session";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_ACCESS_TOKEN_SECRET = "access_token_secret";
	
	public static boolean saveToken(Context context, AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putString(KEY_ACCESS_TOKEN_SECRET, token.getTokenSecret());
		// commit writes synchronously and returns whether the write succeeded; here it runs on
		// AccessTokenTask's background thread.
		return editor.commit();
	}
	
	public static AccessToken loadToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Missing keys read as empty strings, so this builds a token from empty parts rather than
		// returning null.
		String token = pref.getString(KEY_ACCESS_TOKEN, "");
		String secret = pref.getString(KEY_ACCESS_TOKEN_SECRET, "");
		return new AccessToken(token, secret);
	}
	
	public static boolean hasToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String token = pref.getString(KEY_ACCESS_TOKEN, "");
		String secret = pref.getString(KEY_ACCESS_TOKEN_SECRET, "");
		// Both parts must be non-empty; a token without its secret counts as logged out.
		return (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret));
	}
	
	public static void clearToken(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		// Removes every key in this preferences file, not only the two token keys.
		editor.clear();
		editor.commit();
	}
}
