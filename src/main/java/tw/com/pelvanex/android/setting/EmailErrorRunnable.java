/*
 * Runs on the UI thread to report a failed email change: it shows dialog 13 with the error text,
 * then dismisses the progress dialog.
 */
package tw.com.pelvanex.android.setting;

import android.os.Bundle;

import tw.com.pelvanex.android.net.ApiException;

class EmailErrorRunnable implements Runnable {

    final SettingChangeEmailActivity.ChangeEmailTask task;
    private final ApiException error;

    EmailErrorRunnable(SettingChangeEmailActivity.ChangeEmailTask task, ApiException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // "message" is the key RootPreferenceActivity reads when it builds dialog 13 and when it
        // refreshes the dialog before each show.
        bundle.putString("message", error.getMessage());

        task.activity.showDialog(13, bundle);
        task.activity.progressDialog.dismiss();
    }
}
