/*
 * Cancel listener made by a ChangePasswordTask. Canceling the dialog calls cancel(true) on the
 * activity's passwordTask, which it reaches through the task's activity field.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {

    ChangePasswordCancelListener(final SettingChangePasswordActivity.ChangePasswordTask task) {
        this.host = task;
    }

    final SettingChangePasswordActivity.ChangePasswordTask host;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.host.activity.passwordTask.cancel(true);
    }
}
