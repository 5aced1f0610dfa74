package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;

    /**
     * Both buttons dismiss and send message 4, so the activity always finishes.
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
            this.runnable.activity.dialogHelper.dismissDialog();
            this.runnable.activity.sendMessage(4);
        }

        @Override
        public void onPositive() {
            this.runnable.activity.dialogHelper.dismissDialog();
            this.runnable.activity.sendMessage(4);
        }
    }
