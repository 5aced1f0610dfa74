/*
 * Toggles the follow state of one user through ApiManager and reports through the activity's
 * handler. It sends message 3 after a successful unfollow, 2 after a successful follow, and 0 with
 * the error text when an ApiException is thrown.
 */
package tw.com.pelvanex.android.lists;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class BjRankFollowTask implements Runnable {
    final BjRankActivity activity;
    private final int followAction;
    private final String userId;

    BjRankFollowTask(BjRankActivity activity, int followAction, String userId) {
        this.activity = activity;
        this.followAction = followAction;
        this.userId = userId;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        try {
            if (this.followAction == 1) { // previous is followed
                // Only a result of 1 counts as success. Any other result sends no message, so the
                // handler never clears the activity's requesting flag for this request.
                if (ApiManager.unfollowBroadcaster(this.activity.getApplicationContext(), this.userId) == 1) {
                    this.activity.handler.sendEmptyMessage(3);
                }
            } else {
                if (ApiManager.followBroadcaster(this.activity.getApplicationContext(), this.userId) == 1) {
                    this.activity.handler.sendEmptyMessage(2);
                }
            }
        } catch (ApiException e) {
            Message msg = this.activity.handler.obtainMessage(0, e.getMessage());
            this.activity.handler.sendMessage(msg);
        }
    }

}
