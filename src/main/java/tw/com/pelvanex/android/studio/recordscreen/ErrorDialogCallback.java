/*
 * Button handler for the dialog built in ErrorDialogRunnable; it reaches
 * ScreenRecordCasterUIActivity through that runnable's activity field instead of holding the
 * activity itself.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;

    /**
     * Both buttons dismiss and send msgFinish, so the activity always finishes.
     */
    class ErrorDialogCallback implements DialogHelper.DialogCallback
    {
        final ErrorDialogRunnable runnable;

        ErrorDialogCallback(ErrorDialogRunnable runnable) {
            super();
            this.runnable = runnable;
        }

        @Override
        public void onNegative() {
            // Dismissing first closes the dialog before the finish message is queued through the
            // activity.
            this.runnable.activity.dialogHelper.dismissDialog();
            this.runnable.activity.sendMessage(this.runnable.activity.msgFinish);
        }

        @Override
        public void onPositive() {
            this.runnable.activity.dialogHelper.dismissDialog();
            this.runnable.activity.sendMessage(this.runnable.activity.msgFinish);
        }
    }
