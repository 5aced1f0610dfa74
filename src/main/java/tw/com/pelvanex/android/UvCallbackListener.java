/*
 * Receives the result of the sign-in check: success is ignored, and an error is posted to the UI
 * thread through ResultRunnable.
 */
package tw.com.pelvanex.android;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.utils.LoginSession;

class UvCallbackListener implements LoginSession.SignInCallback {
	final RootActivity	activity;

	UvCallbackListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		//do nothing.
	}

	@Override
	public void onError(ApiException e) {
		activity.runOnUiThread(new ResultRunnable(this, e));
	}
}
