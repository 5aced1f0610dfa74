/*
 * Clears the title line under the video by setting the player title to empty text.
 */
package tw.com.pelvanex.android.player;

class ClearSubtitleRunnable implements Runnable {

    final PlayerActivity activity;

    ClearSubtitleRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playerTitle.setText("");
    }
}
