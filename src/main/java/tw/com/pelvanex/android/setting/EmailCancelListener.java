/*
 * Cancels the running email change when its dialog is cancelled.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class EmailCancelListener implements DialogInterface.OnCancelListener {

    final SettingChangeEmailActivity.ChangeEmailTask task;

    EmailCancelListener(SettingChangeEmailActivity.ChangeEmailTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The task is read from the activity's changeEmailTask field, so whatever task that field
        // holds at cancel time is cancelled, with interruption allowed.
        task.activity.changeEmailTask.cancel(true);
    }
}
