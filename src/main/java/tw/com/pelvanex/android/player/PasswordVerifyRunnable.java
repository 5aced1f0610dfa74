/*
 * Runs on the thread started by PasswordConfirmClickListener and reaches the activity through
 * three owner links. When the stream is ready, it hides the keyboard, dismisses the dialog and
 * calls checkBroadInfo; otherwise it does nothing.
 */
package tw.com.pelvanex.android.player;

class PasswordVerifyRunnable implements Runnable {

    final PasswordConfirmClickListener owner;

    PasswordVerifyRunnable(PasswordConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.owner.activity.isStreamReady()) {
            owner.owner.owner.activity.inputMethodManager.hideSoftInputFromWindow(
                    owner.owner.owner.activity.passwordEdit.getWindowToken(), 0);
            owner.owner.owner.activity.inputDialog.dismiss();

            owner.owner.owner.activity.checkBroadInfo();
        }
    }

}
