/*
 * Performs the password request on the background thread started by sendPasswordRequest, reporting
 * back through the dialog's UI-thread helpers and its handler.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class RequestPasswordTask implements Runnable {
    final PasswordHelpDialog dialog;

    RequestPasswordTask(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the progress dialog appears over the form.
        imm.hideSoftInputFromWindow(dialog.emailEditText.getWindowToken(), 0);

        dialog.showProgress(dialog.activity.getString(R.string.in_progress));
        try {
            // Only a result of 1 counts as success; the handler message then shows the toast and
            // dismisses the dialog, which also hides the progress.
            int result = ApiManager.requestPasswordReset(dialog.activity, dialog.emailEditText.getText().toString());
            if (result == 1)
                dialog.handler.sendEmptyMessage(PasswordHelpDialog.MSG_PASSWORD_REQUESTED);
        } catch (ApiException e) {
            // On an API error the progress is hidden and the exception's message is shown in the
            // alert.
            dialog.dismissProgress();
            dialog.showAlertMessage(e.getSubCode(), e.getMessage());
        }
    }
}
