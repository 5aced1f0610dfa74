/*
 * Fetches the account email on a worker thread and, when it is non-empty, hands it to
 * SetSummaryRunnable on the UI thread to show as the email preference summary.
 */
package tw.com.pelvanex.android.setting;

import android.text.TextUtils;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class AccountSummaryRunnable implements Runnable {

    final SettingAccountInfoActivity activity;

    AccountSummaryRunnable(SettingAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String email = null;
        try {
            email = ApiManager.getAccountEmail(activity);
            // A null or empty email leaves the current summary as it is, and errors only print a
            // stack trace.
            if (!TextUtils.isEmpty(email)) {
                // Preference views are updated on the UI thread, so the summary is set through
                // runOnUiThread rather than here.
                activity.runOnUiThread(new SetSummaryRunnable(this, email));
            }
        } catch (ApiException e1) {
            e1.printStackTrace();
        }
    }
}
