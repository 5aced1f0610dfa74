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
        // 0 and 1 match MSG_REQUEST_PASSWORD and MSG_PASSWORD_REQUESTED in PasswordHelpDialog and
        // must stay in step with them.
        switch (msg.what) {
            case 0:
                dialog.sendPasswordRequest();
                break;
            case 1:
                Toast.makeText(dialog.activity, dialog.activity.getString(R.string.toast_temporary_password_requested), Toast.LENGTH_SHORT).show();
                // dismiss also hides the progress and clears the email field.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
