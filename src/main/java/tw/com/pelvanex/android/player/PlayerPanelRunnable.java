/*
 * Hides the player's top bar through activity.hideTopBar when run.
 */
package tw.com.pelvanex.android.player;

class PlayerPanelRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerPanelRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideTopBar();
    }
}
