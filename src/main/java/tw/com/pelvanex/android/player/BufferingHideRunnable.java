package tw.com.pelvanex.android.player;

import android.view.View;

/**
 * Hides the buffering layout when the native player ends buffering. It must run on the UI thread.
 */
class BufferingHideRunnable implements Runnable {

    final PlayerActivity activity;

    BufferingHideRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // bufferingLayout must be set before this is posted. The hide and show runnables are
        // applied in posting order, so the last one posted decides.
        activity.bufferingLayout.setVisibility(View.GONE);
    }
}
