/*
 * Handles sign-up messages for a BaseSignUpDialog. What 0 calls submitForm. What 1 resets the
 * agreement state, notifies the listener and shows the completion alert. Other values are ignored.
 */
package tw.com.pelvanex.android.custom;

import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.R;

class SignUpHandler extends Handler {
  final BaseSignUpDialog dialog;

  SignUpHandler(BaseSignUpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        dialog.submitForm();
        break;

      // sign-up finished: reset agreement checks and notify the user
      case 1:
        // Clears both agreement flags and sets both check images back to the off drawable.
        dialog.termsAgreed = false;
        dialog.privacyAgreed = false;
        dialog.termsCheckView.setCompoundDrawablesWithIntrinsicBounds(dialog.ownerActivity.getResources().getDrawable(R.drawable.popup_check_off), null, null, null);
        dialog.privacyCheckView.setCompoundDrawablesWithIntrinsicBounds(dialog.ownerActivity.getResources().getDrawable(R.drawable.popup_check_off), null, null, null);

        if (dialog.listener != null) {
          // On completion the listener gets the cancel callback, not a success callback.
          dialog.listener.onSignDialogCancelled();
        }

        // The alert is built inside SignUpCompleteRunnable and posted to the activity's UI thread.
        dialog.ownerActivity.runOnUiThread(new SignUpCompleteRunnable(this));
        break;
    }
  }
}
