package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class StopRecordingListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    StopRecordingListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stop button uses the same negative path as cancel.
        owner.callback.onNegative();
    }
}
