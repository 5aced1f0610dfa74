/*
 * Sends a follow-setting change for activity.bjId with the favorite flag and type. On success it
 * posts MSG_FOLLOW_CHANGED to uiHandler, carrying the flag as a Boolean.
 */
package tw.com.pelvanex.android.player;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class SendFlagRunnable implements Runnable {

    final PlayerActivity activity;
    private final boolean favorite;
    private final int type;

    /**
     * newFlag is stored as favorite and pushFlag as type; both go to changeFollowing unchanged.
     */
    SendFlagRunnable(PlayerActivity activity, boolean newFlag, int pushFlag) {
        this.activity = activity;
        this.favorite = newFlag;
        this.type = pushFlag;
    }

    @Override
    public void run() {
        // followInProgress is cleared once the call finishes, whatever its result.
        activity.followInProgress = true;
        try {
            // Only a result of 1 posts the message; other results, and an ApiException shown with
            // code 100, leave the UI state alone.
            if (ApiManager.changeFollowing(activity.getApplicationContext(), activity.bjId, favorite, type) == 1) {
                activity.followInProgress = false;

                Message msg = activity.uiHandler.obtainMessage(PlayerActivity.MSG_FOLLOW_CHANGED, new Boolean(favorite));
                activity.uiHandler.sendMessage(msg);
            }
        } catch (ApiException e) {
            activity.showMessageDialog(100, e.getMessage());
        } finally {
            activity.followInProgress = false;
        }
    }
}
