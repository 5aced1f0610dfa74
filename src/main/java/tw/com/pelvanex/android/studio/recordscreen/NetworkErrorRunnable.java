/*
 * StateChangeRunnable posts this through callbackHandler after shortTimeout once the network turns
 * bad, and removes it if the network recovers first. networkError is set before msgFinish so the
 * finish handling sees the cause.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import kr.co.elnerix.core.util.Logger;

/**
 * When run, marks a network error and sends msgFinish.
 */
class NetworkErrorRunnable implements Runnable {
    final ScreenRecordCasterUIActivity activity;

    NetworkErrorRunnable(ScreenRecordCasterUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.warning(activity.logTag, "[StopTimerRunnable]");
        activity.networkError = true;
        activity.sendMessage(activity.msgFinish);
    }
}
