/*
 * Loads the account email on a worker thread into the activity's currentEmail field.
 */
package tw.com.pelvanex.android.setting;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoadEmailRunnable implements Runnable {

    final SettingChangeEmailActivity activity;

    LoadEmailRunnable(SettingChangeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The field is written from this worker thread; on ApiException it keeps its earlier
            // value and only a stack trace is printed.
            activity.currentEmail = ApiManager.getAccountEmail(activity);
        } catch (ApiException e1) {
            e1.printStackTrace();
        }
    }
}
