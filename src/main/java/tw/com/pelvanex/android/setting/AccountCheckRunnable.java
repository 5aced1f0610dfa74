/*
 * Runs ApiManager.startApp on the thread RootPreferenceActivity starts for it from onResume when
 * the cached date differs from today, and only logs a failure.
 */
package tw.com.pelvanex.android.setting;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class AccountCheckRunnable implements Runnable {

    final RootPreferenceActivity activity;

    AccountCheckRunnable(RootPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ApiManager.startApp(activity.getApplicationContext());

        } catch (ApiException e) {
            // The exception is logged and swallowed, so the thread ends normally and the activity
            // gets no result either way.
            Logger.fatal("RootPreferenceActivity", "check failed.", e);
        }
    }
}
