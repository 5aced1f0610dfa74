/*
 * Builds the broadcast password dialog on the first run and shows it on every run, reusing the
 * same InputDialog afterwards.
 */
package tw.com.pelvanex.android.player;

import kr.co.elnerix.core.ui.dialog.InputDialog;
import tw.com.pelvanex.android.R;

class PasswordDialogRunnable implements Runnable {

    final PlayerActivity activity;

    PasswordDialogRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.inputDialog == null) {
            activity.inputDialog = new InputDialog(activity);
            activity.inputDialog.setMessageRes(R.string.alert_broad_need_password);
            activity.inputDialog.setPositiveButton(
                    R.string.button_confirm,
                    new PasswordDialogNoOpClickListener(this));
            activity.inputDialog.setNegativeButton(
                    R.string.button_cancel,
                    new PasswordDialogCancelListener(this));
            // Not cancelable, so it cannot be dismissed with back or by touching outside.
            activity.inputDialog.setCancelable(false);
            activity.inputDialog.setOnShowListener(new PasswordDialogShowListener(this));

            // The edit field is kept on the activity so PasswordVerifyRunnable can take its window
            // token to hide the keyboard.
            activity.passwordEdit = activity.inputDialog.getEditText();
        }

        activity.inputDialog.show();
    }

}
