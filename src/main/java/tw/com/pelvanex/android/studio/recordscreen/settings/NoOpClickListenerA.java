/*
 * Empty button handler that only holds the settings view; an AlertDialog button given it just
 * closes the dialog, as AlertDialog does after any button listener.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.DialogInterface;

class NoOpClickListenerA
    implements android.content.DialogInterface.OnClickListener {
    final ScreenRecordSettingView owner;

    NoOpClickListenerA(ScreenRecordSettingView screenrecordsettingview) {
        owner = screenrecordsettingview;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
