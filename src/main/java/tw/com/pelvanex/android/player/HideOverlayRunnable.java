/*
 * Ends the buffering display: it cancels any pending bufferCheckRunnable on uiHandler, hides both
 * spinners and shows the control button. Removing the callback first keeps a queued check from
 * showing a spinner again right afterwards.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

class HideOverlayRunnable implements Runnable {
    final VodArchivePlayer player;

    HideOverlayRunnable(VodArchivePlayer vodArchivePlayer) {

        player = vodArchivePlayer;
    }

    @Override
    public void run() {
        player.uiHandler.removeCallbacks(player.bufferCheckRunnable);
        if (player.bufferProgress != null && player.bufferProgress.getVisibility() == View.VISIBLE) {
            player.bufferProgress.setVisibility(View.GONE);
        }
        if (player.bufferProgressTop != null && player.bufferProgressTop.getVisibility() == View.VISIBLE) {
            player.bufferProgressTop.setVisibility(View.GONE);
        }
        player.playerControlButton.setVisibility(View.VISIBLE);
    }
}
