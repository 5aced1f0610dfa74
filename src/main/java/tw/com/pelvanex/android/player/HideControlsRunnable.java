/*
 * Collapses the top bar and dropdown menu, shows the play-time text and watermark, and restores
 * the chat panel if it is marked visible and the chat cover is not on screen.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

class HideControlsRunnable implements Runnable {

    final PlayerActivity activity;

    HideControlsRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuShown = true;
        activity.topBarLayout.setVisibility(View.GONE);
        activity.playtimeText.setVisibility(View.VISIBLE);
        activity.menuButton.setClickable(true);
        activity.hideDropMenu();

        if (activity.chatVisibility == View.VISIBLE && !activity.chatCoverLayout.isShown()) {
            activity.showChat();
        }

        activity.setWatermarkVisible(View.VISIBLE);
    }
}
