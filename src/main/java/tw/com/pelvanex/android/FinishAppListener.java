/*
 * When an instant notice is accepted, broadcasts ACTION_FINISH_ACTIVITY so that every activity
 * with its receiver registered finishes. It then asks the ActivityManager to kill this package's
 * background processes.
 */
package tw.com.pelvanex.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import tw.com.pelvanex.android.custom.InstantNoticeDialog;

class FinishAppListener implements InstantNoticeDialog.NoticeListener {
	final RootActivity	activity;

	FinishAppListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccepted() {
		activity.sendBroadcast(new Intent("ACTION_FINISH_ACTIVITY"));
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(activity.getPackageName());
	}
}
