/*
 * Reacts to phone call states: a ringing call finishes the studio activity, while returning to
 * idle does nothing.
 */
package tw.com.pelvanex.android.studio;

import tw.com.pelvanex.android.custom.CallStateListener;

class StudioActivityListener  extends CallStateListener {
    final StudioActivity activity;
    StudioActivityListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallIdle() {

    }

    @Override
    public void onCallRinging() {
        this.activity.finish();
    }
}
