/*
 * Buttons for the dialog that asks for notification listener access. Cancel only logs and
 * dismisses; confirm dismisses and opens the system notification listener settings screen.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.Intent;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;

    class NotificationPermissionCallback implements DialogHelper.DialogCallback
    {
        final ScreenRecordCasterUIActivity activity;

        NotificationPermissionCallback(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNegative() {
            Logger.warning(this.activity.logTag, "[checkPrivate - onCancel]");
            this.activity.dialogHelper.dismissDialog();
        }

        @Override
        public void onPositive() {
            Logger.warning(this.activity.logTag, "[checkPrivate - onConfirm]");
            this.activity.dialogHelper.dismissDialog();
            // This action string names the platform's notification listener settings screen.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Launching with permissionRequestCode routes the return from the settings screen to
            // onActivityResult under that code.
            this.activity.startActivityForResult(intent, this.activity.permissionRequestCode);
        }
    }
