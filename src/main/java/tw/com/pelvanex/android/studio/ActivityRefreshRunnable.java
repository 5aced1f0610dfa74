package tw.com.pelvanex.android.studio;

/**
 * Calls the activity's refresh method.
 */
class ActivityRefreshRunnable  implements Runnable {
    final StudioActivity activity;
    ActivityRefreshRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refresh();

    }
}
