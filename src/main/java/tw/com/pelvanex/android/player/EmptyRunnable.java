/*
 * Runnable whose run does nothing; it only keeps a reference to the player.
 */
package tw.com.pelvanex.android.player;

class EmptyRunnable implements Runnable {
    final VodArchivePlayer player;

    EmptyRunnable(VodArchivePlayer parent) {
        super();
        this.player = parent;
    }
    @Override
    public void run() {
    }
}
