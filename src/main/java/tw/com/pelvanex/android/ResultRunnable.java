/*
 * Carries a failed sign-in check onto the UI thread and hands it to the activity's onError, which
 * signs the user out.
 */
package tw.com.pelvanex.android;

import tw.com.pelvanex.android.net.ApiException;

class ResultRunnable implements Runnable {
	final UvCallbackListener	parent;
	private final ApiException	result;

	ResultRunnable(UvCallbackListener parent, ApiException result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void run() {
		parent.activity.onError(result);
	}
}
