/*
 * Finishes the owning activity when a broadcast with the ACTION_FINISH_ACTIVITY action arrives.
 */
package tw.com.pelvanex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
	final RootActivity	activity;

	FinishActivityReceiver(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action reaching this receiver is ignored.
		if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
