/*
 * Handles an ApiException from the account-deletion task on its host activity.
 */
package tw.com.pelvanex.android.setting;

import android.os.Bundle;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;

class DeleteAccountResultRunnable implements Runnable {

    DeleteAccountResultRunnable(final SettingDeleteAccountActivity.DeleteAccountTask task, final ApiException exception) {
        this.host = task;
        this.error = exception;
    }

    final SettingDeleteAccountActivity.DeleteAccountTask host;
    private final ApiException error;

    @Override
    public void run() {
        // Sub-code -54 is not shown as an error. Instead it stores true under the has-real-name
        // preference and asks the activity to refresh its real-name views.
        if (this.error.getSubCode() == -54) {
            PreferenceHelper.putBoolean(this.host.activity.getApplicationContext(), this.host.activity.getApplicationContext().getString(R.string.pref_key_has_real_name), true);
            this.host.activity.updateRealNameVisibility();
        } else {
            // Any other sub-code shows dialog 13 with the exception message under the key
            // "message".
            Bundle args = new Bundle();
            args.putString("message", this.error.getMessage());
            this.host.activity.showDialog(13, args);
        }
        // The progress dialog is dismissed on both paths.
        this.host.activity.progressDialog.dismiss();
    }
}
