package tw.com.pelvanex.android.custom;

import android.os.Handler;
import android.os.Message;

/**
 * Runs login steps and results for SignInDialog. The numeric cases must stay in step with the MSG_
 * constants there.
 */
class SignInHandler extends Handler {
  final SignInDialog signInDialog;

  SignInHandler(SignInDialog dialog) {
    signInDialog = dialog;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // start login
      case 0:
        signInDialog.startLoginTask();
        break;

      // login succeeded
      case 1:
        signInDialog.dismiss();
        if (signInDialog.listener != null) {
          // The success path calls onSignDialogCancelled after dismissing the dialog.
          signInDialog.listener.onSignDialogCancelled();
        }
        break;

      // password needs to be entered again
      case 2:
        signInDialog.showResetPassword();
        break;

      // account data already exists
      case 3:
        signInDialog.showExistingDataNotice();
        break;
    }
  }
}
