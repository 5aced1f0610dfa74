/*
 * Stops the activity's player with false, unlike the restart path, which passes true.
 */
package tw.com.pelvanex.android.player;

class ReleasePlayerRunnable implements Runnable {

    final PlayerActivity activity;

    ReleasePlayerRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopPlayer(false);
    }

}
