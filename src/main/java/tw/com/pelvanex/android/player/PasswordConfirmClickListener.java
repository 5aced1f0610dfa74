/*
 * Handles the password dialog's confirm button: a non-empty entry is stored on the activity and
 * checked on a new background thread, while an empty one only shows a toast.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import tw.com.pelvanex.android.R;

class PasswordConfirmClickListener implements View.OnClickListener {

    final PasswordDialogShowListener owner;

    PasswordConfirmClickListener(PasswordDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String password = owner.owner.activity.inputDialog.getEditText().getText().toString();

        // TextUtils.isEmpty treats only null or length 0 as empty, so a whitespace-only entry is
        // accepted; each click starts a separate thread.
        if (!TextUtils.isEmpty(password)) {
            owner.owner.activity.password = password;
            Thread passwordThread = new Thread(
                    new PasswordVerifyRunnable(this));
            passwordThread.start();
        } else {
            Toast.makeText(owner.owner.activity, R.string.toast_insert_password,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
