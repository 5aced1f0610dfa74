/*
 * Dismisses one of the settings view's dialogs when a button is clicked. The button index is not
 * read, so every button given an instance closes the same dialog.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.DialogInterface;

/**
 * One listener type closes either of two dialogs; primary chooses qualityLockedDialog, otherwise
 * alertDialog.
 */
class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener {
    /**
     * Fixed at construction, so an instance always targets the same dialog.
     */
    private final boolean primary;
    final ScreenRecordSettingView owner;

    DialogDismissListener(ScreenRecordSettingView screenrecordsettingview, boolean primary) {
        owner = screenrecordsettingview;
        this.primary = primary;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if(primary) {
            owner.qualityLockedDialog.dismiss();
            return;
        } else {
            owner.alertDialog.dismiss();
            return;
        }
    }
}
