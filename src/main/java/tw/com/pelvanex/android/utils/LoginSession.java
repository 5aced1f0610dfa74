package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * The stored sign-in: the ticket cookie plus the saved account that pref_key_sign_in_status names
 * (1 id/password, 2 Facebook, 3 Twitter).
 */
public class LoginSession {

	public interface SignInCallback {
		void onSuccess();

		void onError(ApiException e);
	}

	public static boolean isSessionValid(Context context) {
		// This only checks that a cookie is stored; nothing asks the server. signOut stores "",
		// which counts as signed out.
		return !TextUtils.isEmpty(PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie)));
	}

	/**
	 * Signs in again with the saved account off the calling thread, which renews the cookie and the
	 * stored account flags (SMS auth, real name). The callback runs on that thread.
	 */
	public static void checkSignInStatus(final Context context, final SignInCallback callback) {
		// The application context keeps the thread from holding on to the calling activity.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int result = signInWithSavedAccount(appContext);
					// Only 1 counts as success. Any other result, including 0 for no saved
					// account, becomes ApiException 5001 carrying that result.
					if (result == 1) {
						callback.onSuccess();
					} else {
						callback.onError(new ApiException(5001, result, appContext.getString(R.string.notify_error_occured)));
					}
				} catch (ApiException e) {
					// Errors thrown by the login calls reach the callback unchanged, on the same
					// background thread.
					callback.onError(e);
				}
			}
		}).start();
	}

	/**
	 * Signs in, on the calling thread, with the saved account that pref_key_sign_in_status names;
	 * 0 when none is saved.
	 */
	public static int signInWithSavedAccount(Context context) throws ApiException {
		// The status values match those signOut and the login calls store. Anything other than 1
		// to 3 means no saved account.
		switch (PreferenceHelper.getInt(context, context.getString(R.string.pref_key_sign_in_status))) {
			case 1:
				return ApiManager.loginWithSavedAccount(context);
			case 2:
				return ApiManager.loginWithSavedFacebook(context);
			case 3:
				return ApiManager.loginWithSavedTwitter(context);
			default:
				return 0;
		}
	}

	/**
	 * Forgets the session and the saved account on this device (the server logout is the caller's).
	 */
	public static void signOut(Context context) {
		// Each key is overwritten with "" rather than removed; isSessionValid treats an empty
		// cookie as signed out.
		int[] keys = { R.string.pref_key_cookie, R.string.pref_key_user_id, R.string.pref_key_nickname,
				R.string.pref_key_email, R.string.pref_key_password, R.string.pref_key_facebook_key,
				R.string.pref_key_twitter_key };
		for (int key : keys) {
			PreferenceHelper.putString(context, context.getString(key), "");
		}
		PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time), 0L);
		// Status 0 makes signInWithSavedAccount return 0, so checkSignInStatus reports an error.
		PreferenceHelper.putInt(context, context.getString(R.string.pref_key_sign_in_status), 0);
		// The account flags are reset too, so the next account does not inherit this one's SMS or
		// real-name state.
		PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_sms_auth), false);
		PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_has_real_name), false);
	}
}
