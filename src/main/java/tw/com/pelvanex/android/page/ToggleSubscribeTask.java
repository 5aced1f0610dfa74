package tw.com.pelvanex.android.page;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Follows or unfollows based on the current state, and then signals userPageHandler.
 */
class ToggleSubscribeTask implements Runnable
{
    final UserPageActivity activity;

    ToggleSubscribeTask(UserPageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        // Set before the request and cleared by the handler, or below when an
        // ApiException occurs.
        activity.followPending = true;
        try {
            if (!activity.following)
                ApiManager.followBroadcaster(activity.getApplicationContext(), activity.userId);
            else {
                ApiManager.unfollowBroadcaster(activity.getApplicationContext(), activity.userId);
            }

            activity.userPageHandler.sendEmptyMessage(1);
        } catch (ApiException e) {
            activity.followPending = false;
            activity.showMessageDialog(0, e.getMessage());
        }
    }
}
