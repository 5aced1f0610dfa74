package tw.com.pelvanex.android.studio.recordscreen;

import kr.co.elnerix.core.util.Logger;

/**
 * When run, tells the encoder to set the broadcast state to 1 for the activity's current
 * broadcast number.
 */
class BroadResumeRunnable implements Runnable {
    final ScreenRecordCasterUIActivity activity;

    BroadResumeRunnable(ScreenRecordCasterUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.warning(this.activity.logTag, "[RESUME Timer End]");
        // broadNo is read when the runnable fires, not when it is scheduled, so the current
        // broadcast number is used.
        this.activity.videoEncoder.setBroadStateChange(this.activity.broadNo, 1);
        Logger.warning(this.activity.logTag, "mTimerRunnable setBroadStateChange BROAD_STATE_RESUME");
    }
}
