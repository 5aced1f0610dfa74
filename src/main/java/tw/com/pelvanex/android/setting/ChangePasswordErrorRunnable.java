/*
 * Reports a failed password change. It puts the exception message into a Bundle under the key
 * "message" and shows dialog id 13 with it. Only after that does it dismiss the progress dialog.
 */
package tw.com.pelvanex.android.setting;

import android.os.Bundle;

import tw.com.pelvanex.android.net.ApiException;

class ChangePasswordErrorRunnable implements Runnable {

    ChangePasswordErrorRunnable(final SettingChangePasswordActivity.ChangePasswordTask task, final ApiException exception) {
        this.host = task;
        this.error = exception;
    }

    final SettingChangePasswordActivity.ChangePasswordTask host;
    private final ApiException error;

    @Override
    public void run() {
        Bundle args = new Bundle();
        args.putString("message", this.error.getMessage());
        this.host.activity.showDialog(13, args);
        this.host.activity.progressDialog.dismiss();
    }
}
