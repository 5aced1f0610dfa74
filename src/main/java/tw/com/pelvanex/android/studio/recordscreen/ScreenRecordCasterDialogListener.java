/*
 * A dialog click listener that holds the caster activity but has an empty onClick, so no button
 * does anything here, whatever which is.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.DialogInterface;

class ScreenRecordCasterDialogListener implements DialogInterface.OnClickListener {
    final ScreenRecordCasterUIActivity activity;

    ScreenRecordCasterDialogListener(ScreenRecordCasterUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
