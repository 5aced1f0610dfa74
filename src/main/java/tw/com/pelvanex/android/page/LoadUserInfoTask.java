package tw.com.pelvanex.android.page;

import android.os.Message;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.UserInfo;

/**
 * Background job that fetches the broadcaster's info for the current user id. Results go to
 * the page handler as message 0.
 */
class LoadUserInfoTask implements Runnable
{
    final BasePageActivity activity;

    LoadUserInfoTask(BasePageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        try {
            UserInfo info = ApiManager.getBroadcasterInfo(activity.getApplicationContext(), activity.userId);

            // A null result gets the generic error dialog, and no message is posted to the handler.
            if (info != null) {
                Message message = activity.handler.obtainMessage(BasePageActivity.MSG_PROFILE, info);
                activity.handler.sendMessage(message);
            }
            else {
                activity.showMessageDialog(0, activity.getString(R.string.alert_error_occured));
            }
        } catch (ApiException e) {
            // The API's own error text is shown in dialog 0.
            activity.showMessageDialog(0, e.getMessage());
        }
    }
}
