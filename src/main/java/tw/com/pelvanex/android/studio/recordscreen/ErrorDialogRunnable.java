/*
 * Shows the start-failure dialog on ScreenRecordCasterUIActivity with ErrorDialogCallback handling
 * its buttons. The dialog uses the given text, or the stock start failure string when that text is
 * null or empty.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;

    class ErrorDialogRunnable implements Runnable
    {
        /**
         * Read by ErrorDialogCallback to reach the dialog helper and the message sender.
         */
        final ScreenRecordCasterUIActivity activity;
        private final String text;

        ErrorDialogRunnable(ScreenRecordCasterUIActivity activity, String text) {
            super();
            this.activity = activity;
            this.text = text;
        }

        @Override
        public void run() {
            String message = this.text;
            if(TextUtils.isEmpty(message)) {
                message = this.activity.getString(R.string.studio_start_broadcast_fail_dialog);
            }

            this.activity.dialogHelper.showDialog(message, false, true, new ErrorDialogCallback(this));
        }
    }
