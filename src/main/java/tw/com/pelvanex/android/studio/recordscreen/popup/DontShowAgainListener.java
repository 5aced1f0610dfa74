/*
 * Sets the network check preference to false through ScreenRecordPrefs, then reports the click to
 * the owning DialogHelper's callback as onNegative. The preference is therefore already saved when
 * the callback runs.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.content.DialogInterface;

import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

class DontShowAgainListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;
    private final Context context;

    DontShowAgainListener(DialogHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScreenRecordPrefs.setNetworkChk(context, false);
        owner.callback.onNegative();
    }
}
