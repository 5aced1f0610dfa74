/*
 * Cancel listener made by a DeleteAccountTask. Canceling the dialog calls cancel(true) on the
 * activity's deleteTask, which it reaches through the task's activity field.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class DeleteAccountCancelListener implements DialogInterface.OnCancelListener {

    DeleteAccountCancelListener(final SettingDeleteAccountActivity.DeleteAccountTask task) {
        this.host = task;
    }

    final SettingDeleteAccountActivity.DeleteAccountTask host;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.host.activity.deleteTask.cancel(true);
    }
}
