/*
 * A second empty handler holding the settings view; on an AlertDialog button the click does
 * nothing beyond the dialog's own dismissal.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.DialogInterface;

class NoOpClickListenerB
    implements android.content.DialogInterface.OnClickListener {
    final ScreenRecordSettingView owner;

    NoOpClickListenerB(ScreenRecordSettingView screenrecordsettingview) {
        owner = screenrecordsettingview;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
