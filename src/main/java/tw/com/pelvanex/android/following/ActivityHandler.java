package tw.com.pelvanex.android.following;

import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

/**
 * Runs on the thread it was created on, the activity's main thread, so UI updates are done here.
 */
class ActivityHandler extends Handler {
	final FollowingActivity activity;

	ActivityHandler(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.warning("FollowingActivity", "handleMessage");
		switch (msg.what) {
			case 0:
				activity.setLiveList(msg.arg1);
				break;
			case 1:
				activity.setAllList(msg.arg1);
				break;
			case 4:
				activity.openMyPage();
				break;
			case 5:
				activity.openAccountInfo();
				break;
			case 6:
				activity.initMenu();
				break;
			case 7:
				activity.openSettingItem();
				break;
			case 8:
				activity.showPushDialog(activity.pushEnabled);
				break;
			default:
				break;
		}
	}
}
