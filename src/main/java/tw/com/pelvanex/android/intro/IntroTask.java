package tw.com.pelvanex.android.intro;

import android.content.Context;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.push.PushManager;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * The intro's start work, off the UI thread: banned-word files, the event banner, sign-in with the
 * saved account (status 1 id/password, 2 Facebook, 3 Twitter) and push registration. A failing
 * step is logged and the start goes on.
 */
class IntroTask implements Runnable {
	private static final String	TAG	= "IntroActivity";

	final IntroActivity			activity;

	IntroTask(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Context context = activity.getApplicationContext();

		// Each step has its own try, so a failing step is logged and the next one still runs.
		try {
			// tbword.txt / sbword.txt (titles, search) and cbword.txt (chat)
			ApiManager.updateLiveBannedWords(context);
			ApiManager.updateChatBannedWords(context);
		} catch (ApiException e) {
			Logger.fatal(TAG, "banned words update failed", e);
		}

		try {
			((GlobalAfreecaApplication) context).bannerEvent = ApiManager.getMobileBanner(context);
		} catch (ApiException e) {
			Logger.fatal(TAG, "banner load failed", e);
		}

		try {
			LoginSession.signInWithSavedAccount(context);
		} catch (ApiException e) {
			Logger.fatal(TAG, "auto sign-in failed", e);
		}

		PushManager pushManager = PushManager.getInstance();
		// Push registration runs whether or not sign-in succeeded.
		pushManager.register(context);
		// After an app update the push settings are sent again (refreshPreferences stores the version).
		int storedVersion = PreferenceHelper.getInt(context, context.getString(R.string.pref_key_app_version));
		if (storedVersion != DeviceUtils.getAppVersionCode(context)) {
			pushManager.refreshPreferences(context);
		}

		// onPrepared always runs on the UI thread after all steps, even when some of them failed.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onPrepared();
			}
		});
	}
}
