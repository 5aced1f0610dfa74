package tw.com.pelvanex.android.player;

import android.view.View;

/**
 * Shows the buffering layout when the native player starts buffering. It must run on the UI thread.
 */
class BufferingShowRunnable implements Runnable {

    final PlayerActivity activity;

    BufferingShowRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Paired with BufferingHideRunnable. Whichever of the two is posted last decides the
        // visibility.
        activity.bufferingLayout.setVisibility(View.VISIBLE);
    }
}
