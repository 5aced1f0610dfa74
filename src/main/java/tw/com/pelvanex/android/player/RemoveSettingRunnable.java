package tw.com.pelvanex.android.player;

import kr.co.elnerix.core.util.Logger;

class RemoveSettingRunnable implements Runnable {
    final VodArchivePlayer player;

    RemoveSettingRunnable(VodArchivePlayer player) {
        this.player = player;
    }

    /**
     * Cancels any pending applyBackgroundRunnable, but only while vodPlayerView exists; with no view
     * this does nothing.
     */
    @Override
    public void run() {
        if (player.vodPlayerView != null) {
            Logger.warning(VodArchivePlayer.TAG, "\uc378\ub124\uc77c \uc138\ud305 \ud574\uc81c >>>>>>>>>>");
            if (player.applyBackgroundRunnable != null) {
                player.uiHandler.removeCallbacks(player.applyBackgroundRunnable);
            }
        }
    }
}
