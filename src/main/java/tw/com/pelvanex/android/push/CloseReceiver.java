/*
 * Closes the popup activity it was built with when a CLOSE_POPUP broadcast arrives.
 * PushPopupActivity registers it in onResume and unregisters it in onDestroy.
 */
package tw.com.pelvanex.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.elnerix.core.util.Logger;

class CloseReceiver extends BroadcastReceiver {
	final PushPopupActivity activity;

	CloseReceiver(final PushPopupActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("tw.com.pelvanex.intent.action.CLOSE_POPUP")) {
			Logger.warning("PushPopupActivity", "receiver :: ACTION_CLOSE_POPUP");
			activity.finish();
		}
	}
}
