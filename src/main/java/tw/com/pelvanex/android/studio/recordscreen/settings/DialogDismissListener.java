package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.DialogInterface;

/**
 * One listener type closes either of two dialogs; primary chooses privateDialog, otherwise
 * alertDialog.
 */
class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener {
    private final boolean primary;
    final ScreenRecordSettingView owner;

    DialogDismissListener(ScreenRecordSettingView screenrecordsettingview, boolean flag) {
        owner = screenrecordsettingview;
        primary = flag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if(primary) {
            owner.privateDialog.dismiss();
            return;
        } else {
            owner.alertDialog.dismiss();
            return;
        }
    }
}
