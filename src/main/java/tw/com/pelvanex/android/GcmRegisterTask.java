package tw.com.pelvanex.android;

import android.content.Context;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the registration id that GCM has just given to the API server.
 */
class GcmRegisterTask implements Runnable {

	private final Context	context;

	GcmRegisterTask(GCMIntentService service, Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// Network call. Failures are only logged, so a failed registration is not retried
			// here.
			ApiManager.registerPushToken(context);
		} catch (ApiException e) {
			Logger.fatal("GCMIntentService", "push token registration failed", e);
		}
	}
}
