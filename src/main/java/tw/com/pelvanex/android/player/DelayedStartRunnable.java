package tw.com.pelvanex.android.player;

/**
 * Clears the cast info and asks the handler to start when the activity can play.
 */
class DelayedStartRunnable implements Runnable {
    final PlayerActivity activity;

    DelayedStartRunnable(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        activity.streamInfo = null;
        // Message 32 is sent only when isStreamReady() holds; otherwise only the reset takes effect.
        if (activity.isStreamReady()) {
            activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_RESTART_PLAYER);
        }
    }
}
