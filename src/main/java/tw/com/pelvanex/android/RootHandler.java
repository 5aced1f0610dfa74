/*
 * Routes messages posted to the activity's handler: code 9 shows error dialog 0 using the Bundle
 * in obj, and every other code goes to dispatchMessage.
 */
package tw.com.pelvanex.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RootHandler extends Handler {
	final RootActivity	activity;

	RootHandler(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// 9: 에러 다이얼로그 노출
		if (msg.what == 9) {
			activity.showDialogWithBundle(0, (Bundle) msg.obj);
		} else {
			activity.dispatchMessage(msg);
		}
	}
}
