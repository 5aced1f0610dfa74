/*
 * Polls playback progress to drive the buffering indicator. It compares the current position with
 * bufferCheckPosition. When they differ, it hides both spinners and shows the control button.
 * Otherwise it shows one spinner, hides the button and reposts player.bufferCheckRunnable after
 * BUFFER_CHECK_DELAY_MS. Nothing here updates bufferCheckPosition, so each comparison is against
 * whatever value the player last stored.
 */
package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.view.View;

import kr.co.elnerix.core.util.Logger;

class CheckPlaybackRunnable implements Runnable {
    final VodArchivePlayer player;

    CheckPlaybackRunnable(VodArchivePlayer parent) {
        super();
        this.player = parent;
    }

    @Override
    public void run() {
        // Stays 0 when there is no player view or its state is not 2, so with bufferCheckPosition
        // at 0 those cases are treated as stalled.
        int position = 0;
        if (player.vodPlayerView != null) {
            int playerState = player.vodPlayerView.getState();
            if (playerState == 2) {
                position = player.vodPlayerView.getCurrentPosition();
            }
        }
        // an unchanged position means playback is stalled, so the buffering indicator is shown
        if (position != player.bufferCheckPosition) {
            Logger.warning("seekbarevent", "mVodPlayer.isPlaying()~~~~:: true");
            if (player.bufferProgress != null && player.bufferProgress.getVisibility() == View.VISIBLE) {
                player.bufferProgress.setVisibility(View.GONE);
            }
            if (player.bufferProgressTop != null && player.bufferProgressTop.getVisibility() == View.VISIBLE) {
                player.bufferProgressTop.setVisibility(View.GONE);
            }
            player.playerControlButton.setVisibility(View.VISIBLE);
        } else {
            Logger.warning("seekbarevent", "mVodPlayer.isPlaying()~~~~:: false");
            // In landscape with the landscape web view container showing, the top spinner is used;
            // otherwise the main one, and the other spinner is hidden.
            if (player.orientation == Configuration.ORIENTATION_LANDSCAPE && player.webviewContainerLandscape.getVisibility() == View.VISIBLE) {
                if (player.bufferProgressTop != null && player.bufferProgressTop.getVisibility() != View.VISIBLE) {
                    player.bufferProgressTop.setVisibility(View.VISIBLE);
                    player.bufferProgress.setVisibility(View.GONE);
                }
            } else {
                if (player.bufferProgress != null && player.bufferProgress.getVisibility() != View.VISIBLE) {
                    player.bufferProgress.setVisibility(View.VISIBLE);
                    player.bufferProgressTop.setVisibility(View.GONE);
                }
            }
            if (player.playerControlButton.getVisibility() == View.VISIBLE) {
                player.playerControlButton.setVisibility(View.INVISIBLE);
            }
            // Only the stalled branch schedules another check, so a moving position ends the
            // polling from this run.
            player.uiHandler.postDelayed(player.bufferCheckRunnable, player.BUFFER_CHECK_DELAY_MS);
        }
    }
}
