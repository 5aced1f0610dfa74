package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

/**
 * Stores the viewer count on the activity and shows it through the player_viewer_count string
 * resource, with the count passed in as text.
 */
class ViewerCountRunnable implements Runnable {

    final PlayerActivity activity;
    private final int viewerCount;

    ViewerCountRunnable(PlayerActivity activity, int viewerCount) {
        this.activity = activity;
        this.viewerCount = viewerCount;
    }

    @Override
    public void run() {
        activity.viewerCount = viewerCount;
        activity.viewerCountText.setText(
                activity.getString(R.string.player_viewer_count, String.valueOf(viewerCount))
        );
    }
}
