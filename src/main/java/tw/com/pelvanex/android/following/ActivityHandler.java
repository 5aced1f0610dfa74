/*
 * Routes each message sent to FollowingActivity's handler to the matching activity method, on the
 * thread the handler belongs to. The load messages pass the page's item count from arg1 to the
 * activity. The push message reads the activity's current pushEnabled. Codes with no case are
 * ignored.
 */
package tw.com.pelvanex.android.following;

import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

class ActivityHandler extends Handler {
	final FollowingActivity activity;

	ActivityHandler(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.warning("FollowingActivity", "handleMessage");
		switch (msg.what) {
			case FollowingActivity.MSG_LIVE_LOADED:
				activity.setLiveList(msg.arg1);
				break;
			case FollowingActivity.MSG_ALL_LOADED:
				activity.setAllList(msg.arg1);
				break;
			case FollowingActivity.MSG_LIVE_EMPTY:
				activity.showLiveListEmpty();
				break;
			case FollowingActivity.MSG_ALL_EMPTY:
				activity.showAllListEmpty();
				break;
			case FollowingActivity.MSG_RELOAD_ALL:
				activity.reloadAllList();
				break;
			case FollowingActivity.MSG_NOTIFY_ALL:
				activity.notifyAllListChanged();
				break;
			case FollowingActivity.MSG_PUSH_UPDATED:
				// Uses pushEnabled as it is when the message is handled, not as it was when the
				// message was sent.
				activity.showPushDialog(activity.pushEnabled);
				break;
			default:
				break;
		}
	}
}
