/*
 * Handles OK on the mobile-connection confirm dialog. If the checkbox is ticked, it turns the
 * alert setting off. In every case it records that the alert was shown and then calls the helper's
 * current onConfirm.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;
import android.widget.CheckBox;

import tw.com.pelvanex.android.studio.recordscreen.prefs.SettingsPrefs;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper owner;
    private final CheckBox checkBox;

    ConfirmClickListener(AlertDialogHelper paramAlertDialogHelper, CheckBox paramCheckBox) {
        this.owner = paramAlertDialogHelper;
        this.checkBox = paramCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            SettingsPrefs.setShow3g4gAlert(owner.activity, false);
        }
        SettingsPrefs.setShow3g4gAlertShowed(owner.activity, true);
        owner.callback.onConfirm();
    }
}
