/*
 * Runs the two steps of a password request on the dialog's handler thread: MSG_REQUEST_PASSWORD
 * starts the background request, and MSG_PASSWORD_REQUESTED confirms success with a toast and
 * closes the dialog.
 */
package tw.com.pelvanex.android.custom;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tw.com.pelvanex.android.R;

class PasswordHelpHandler extends Handler {
    final PasswordHelpDialog dialog;

    PasswordHelpHandler(PasswordHelpDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PasswordHelpDialog.MSG_REQUEST_PASSWORD:
                dialog.sendPasswordRequest();
                break;
            case PasswordHelpDialog.MSG_PASSWORD_REQUESTED:
                Toast.makeText(dialog.activity, dialog.activity.getString(R.string.toast_temporary_password_requested), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
