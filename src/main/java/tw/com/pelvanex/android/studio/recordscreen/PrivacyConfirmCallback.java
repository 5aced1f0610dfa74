/*
 * Buttons for the confirm dialog shown before checkPrivate. Cancel only dismisses, while confirm
 * saves the first network check flag, dismisses, then calls checkPrivate.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class PrivacyConfirmCallback implements DialogHelper.DialogCallback
    {
        final ScreenRecordCasterUIActivity activity;

        PrivacyConfirmCallback(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNegative() {
            this.activity.dialogHelper.dismissDialog();
        }

        @Override
        public void onPositive() {
            // StopStateRunnable sets this flag back to false after a stop whenever isNetworkChk is
            // false.
            ScreenRecordPrefs.setFirstNetworkChk(this.activity, true);
            this.activity.dialogHelper.dismissDialog();
            this.activity.checkPrivate();
        }
    }
