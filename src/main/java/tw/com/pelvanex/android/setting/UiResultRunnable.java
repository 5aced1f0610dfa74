/*
 * Carries an ApiException from the sign-in check to the UI thread and passes it to the activity's
 * handleException, which in RootPreferenceActivity signs the user out.
 */
package tw.com.pelvanex.android.setting;

import tw.com.pelvanex.android.net.ApiException;

class UiResultRunnable implements Runnable {

    final UpdateCallbackImpl callback;
    private final ApiException e;

    UiResultRunnable(UpdateCallbackImpl callback, ApiException exception) {
        this.callback = callback;
        e = exception;
    }

    @Override
    public void run() {
        callback.activity.handleException(e);
    }
}
