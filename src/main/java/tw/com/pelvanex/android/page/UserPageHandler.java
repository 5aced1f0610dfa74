/*
 * Receives message 1, which ToggleSubscribeTask sends after a follow or unfollow call succeeds,
 * and applies it on the handler's thread.
 */
package tw.com.pelvanex.android.page;

import android.os.Handler;
import android.os.Message;

class UserPageHandler extends Handler
{
    final UserPageActivity activity;

    UserPageHandler(UserPageActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // following is flipped before updateFollowButton so the button shows the new
                // state, and followPending is cleared last.
                activity.following = (!activity.following);
                activity.updateFollowButton();
                activity.followPending = false;
                break;
        }

        super.handleMessage(msg);
    }
}
