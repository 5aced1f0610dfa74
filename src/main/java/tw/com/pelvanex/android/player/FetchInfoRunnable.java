/*
 * Fetches the broadcaster's info for activity.bjId and posts either a following or a not-following
 * message to uiHandler, so the follow state is shown on the handler's thread.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class FetchInfoRunnable implements Runnable {

    final PlayerActivity activity;

    FetchInfoRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            UserInfo infoResult = ApiManager.getBroadcasterInfo(activity.getApplicationContext(), activity.bjId);
            // followStateFetched is set before the follow state is checked.
            activity.followStateFetched = true;
            if (infoResult.isFollowing) {
                activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_SHOW_FOLLOWING);
            } else {
                activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_SHOW_NOT_FOLLOWING);
            }
        } catch (ApiException e) {
            // On an API failure neither message is sent, followStateFetched keeps its old value,
            // and the error text goes to showMessageDialog with code 100.
            activity.showMessageDialog(100, e.getMessage());
        }
    }
}
