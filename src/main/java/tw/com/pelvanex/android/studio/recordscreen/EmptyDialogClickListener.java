/*
 * Dialog button handler for the intro screen whose onClick ignores both the dialog and the button
 * index and does nothing.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.DialogInterface;

    class EmptyDialogClickListener implements DialogInterface.OnClickListener
    {
        final RecordScreenIntroActivity activity;

        EmptyDialogClickListener(RecordScreenIntroActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
