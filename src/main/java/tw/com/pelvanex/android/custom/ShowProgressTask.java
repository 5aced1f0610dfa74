/*
 * Shows the PasswordHelpDialog's progress dialog on the UI thread; the ProgressDialog is created
 * on first use and then reused, with only its message updated on each run.
 */
package tw.com.pelvanex.android.custom;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
    final PasswordHelpDialog dialog;
    private final String message;

    ShowProgressTask(PasswordHelpDialog dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        if (dialog.progressDialog == null)
            dialog.progressDialog = new ProgressDialog(dialog.activity);

        dialog.progressDialog.setMessage(this.message);
        dialog.progressDialog.show();
    }
}
