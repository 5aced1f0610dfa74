/*
 * Maps search message codes to screen updates after always clearing the loading mark: 3 shows the
 * empty result, 1 opens dialog 1002, 0 and 2 bind the list manager to the activity, and 2 also
 * sets the live and video counts from arg1 and arg2.
 */
package tw.com.pelvanex.android.lists;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final SearchActivity activity;

	SearchHandler(SearchActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.unmarkLoading();

		switch (msg.what) {
			case 3:
				activity.hideProgress();
				activity.showEmptyResult();
				break;

			case 1:
				activity.hideProgress();
				activity.clearEmptyText();
				activity.showDialog(1002);
				break;

			case 0:
				activity.clearEmptyText();
				activity.listManager.bindActivity(activity, activity.handler);
				activity.hideProgress();
				break;

			case 2:
				activity.clearEmptyText();
				activity.listManager.bindActivity(activity, activity.handler);
				activity.setLiveCount(msg.arg1);
				activity.setVideoCount(msg.arg2);
				activity.hideProgress();
				break;
		}
	}
}
