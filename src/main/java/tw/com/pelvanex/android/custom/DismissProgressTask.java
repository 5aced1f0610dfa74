/*
 * Hides the PasswordHelpDialog's progress dialog; dismissProgress posts it with runOnUiThread so
 * it runs on the UI thread.
 */
package tw.com.pelvanex.android.custom;

class DismissProgressTask implements Runnable {
    final PasswordHelpDialog dialog;

    DismissProgressTask(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.progressDialog.dismiss();
    }
}
