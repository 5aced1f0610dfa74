/*
 * Calls the logout API on a worker thread and, only when it returns 1, posts LogoutDoneRunnable to
 * the UI thread to finish the local sign-out.
 */
package tw.com.pelvanex.android.setting;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LogoutRunnable implements Runnable {

    final SettingAccountInfoActivity activity;

    LogoutRunnable(SettingAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Any other result, or an ApiException, leaves the session and screen unchanged; the
            // error is only printed.
            if (ApiManager.logout(activity.getApplicationContext()) == 1) {
                activity.runOnUiThread(new LogoutDoneRunnable(this));
            }

        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
