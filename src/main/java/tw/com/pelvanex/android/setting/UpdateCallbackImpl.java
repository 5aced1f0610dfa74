/*
 * Sign-in status callback for RootPreferenceActivity: onError moves to the UI thread through
 * UiResultRunnable to reach handleException, and onSuccess takes no action.
 */
package tw.com.pelvanex.android.setting;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.utils.LoginSession;

class UpdateCallbackImpl implements LoginSession.SignInCallback {

    final RootPreferenceActivity activity;

    UpdateCallbackImpl(RootPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        // runOnUiThread runs the runnable at once if called on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread(new UiResultRunnable(this, e));
    }

    @Override
    public void onSuccess() {
    }
}
