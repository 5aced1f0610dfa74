/*
 * Cancels the nickname change when its dialog is cancelled, reaching the task through the
 * activity's changeNicknameTask field, so whatever task that field holds at that time is cancelled
 * with interruption allowed.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class NicknameCancelListener implements DialogInterface.OnCancelListener {

    final SettingChangeNicknameActivity.ChangeNicknameTask task;

    NicknameCancelListener(SettingChangeNicknameActivity.ChangeNicknameTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.changeNicknameTask.cancel(true);
    }
}
