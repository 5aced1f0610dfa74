/*
 * Fetches the current user's broadcaster info and posts its description to the description
 * handler.
 */
package tw.com.pelvanex.android.setting;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class DescriptionLoadRunnable implements Runnable {

    DescriptionLoadRunnable(final DescriptionActivity activity) {
        this.host = activity;
    }

    final DescriptionActivity host;

    @Override
    public void run() {
        Context context = this.host.getApplicationContext();
        // The user id is read from stored preferences under the pref_key_user_id key.
        String user_id = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));

        try {
            UserInfo info = ApiManager.getBroadcasterInfo(context, user_id);
            // A null result is reported with the error code, so the progress dialog closes.
            if (info != null) {
                // What 2 carries the description text as msg.obj. The handler writes it into the
                // edit box and then dismisses the progress dialog.
                Message message = this.host.handler.obtainMessage(2, info.description);
                this.host.handler.sendMessage(message);
            } else {
                this.host.handler.sendEmptyMessage(3);
            }
        } catch (ApiException e) {
            // An ApiException is logged and reported as what 3. That only dismisses the progress
            // dialog, so the edit box keeps whatever text it already had.
            Logger.fatal("DescriptionActivity", e.getMessage());
            this.host.handler.sendEmptyMessage(3);
        }
    }
}
