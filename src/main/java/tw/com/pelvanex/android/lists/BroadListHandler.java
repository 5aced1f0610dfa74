package tw.com.pelvanex.android.lists;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 applies the list result and passes arg1 through; other codes are ignored.
 */
class BroadListHandler extends Handler {
	final BroadListActivity activity;

	BroadListHandler(BroadListActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.applyListResult(msg.arg1);
				break;
		}

	}
}
