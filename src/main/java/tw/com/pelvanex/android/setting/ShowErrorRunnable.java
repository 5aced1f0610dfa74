/*
 * Shows a nickname change error on the UI thread. The exception message goes into a Bundle under
 * "message", the key that dialog 13 reads, and the task's progress dialog is then dismissed.
 */
package tw.com.pelvanex.android.setting;

import android.os.Bundle;

import tw.com.pelvanex.android.net.ApiException;

/**
 * Shows a nickname change error message (dialog 13) on the UI thread.
 */
class ShowErrorRunnable implements Runnable {

    final SettingChangeNicknameActivity.ChangeNicknameTask task;
    private final ApiException error;

    ShowErrorRunnable(SettingChangeNicknameActivity.ChangeNicknameTask task, ApiException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("message", error.getMessage());
        task.activity.showDialog(13, bundle);
        task.activity.progressDialog.dismiss();
    }
}
