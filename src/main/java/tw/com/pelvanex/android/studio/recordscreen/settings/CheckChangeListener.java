/*
 * Saves each change of the dialog's checkbox to ScreenRecordPrefs as the network-check setting.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.widget.CompoundButton;

import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
     final RecordNotiDialog dialog;

    CheckChangeListener(RecordNotiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // dialog.context is set by the four-argument constructor, the only path that attaches this
        // listener.
        ScreenRecordPrefs.setNetworkChk(dialog.context, isChecked);
    }
}
