package tw.com.pelvanex.android.studio;

/**
 * Stops the broadcast and puts the studio back to its idle state (after a forced close).
 */
class ActivityRefreshRunnable  implements Runnable {
    final StudioActivity activity;
    ActivityRefreshRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.stopBroadcast();

    }
}
