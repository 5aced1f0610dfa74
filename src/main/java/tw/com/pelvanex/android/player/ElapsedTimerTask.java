/*
 * Timer task that hands the elapsed-time update to the UI thread on each tick.
 */
package tw.com.pelvanex.android.player;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final PlayerActivity activity;

    ElapsedTimerTask(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        // Views may be touched only on the UI thread, not the timer thread.
        activity.runOnUiThread(new ElapsedTimeUpdater(this));
    }
}
