/*
 * Calls the follow API when activity.following is false and the unfollow API when it is true, then
 * tells uiHandler which change succeeded; activity.following itself is not changed here.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Toggles follow or unfollow on a background thread, depending on the following flag.
 */
class FollowToggleRunnable implements Runnable {

    final PlayerActivity activity;

    FollowToggleRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // followInProgress is cleared once the call finishes, whatever its result.
        activity.followInProgress = true;
        try {
            if (!activity.following) {
                // Only a result of 1 counts as success; any other result sends no message, so the
                // UI keeps its current follow state.
                if (ApiManager.followBroadcaster(activity.getApplicationContext(), activity.bjId) == 1) {
                    activity.followInProgress = false;
                    activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_FOLLOWED);
                }
            } else {
                if (ApiManager.unfollowBroadcaster(activity.getApplicationContext(), activity.bjId) == 1) {
                    activity.followInProgress = false;
                    activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_UNFOLLOWED);
                }
            }
        } catch (ApiException e) {
            // API errors are shown through showMessageDialog with code 100 and send no message.
            activity.showMessageDialog(100, e.getMessage());
        } finally {
            activity.followInProgress = false;
        }
    }
}
