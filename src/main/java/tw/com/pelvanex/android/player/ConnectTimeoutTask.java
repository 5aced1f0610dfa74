/*
 * Clears the callback's connected flag; PlayerChatCallback schedules it 5000 ms after each
 * user-list event.
 */
package tw.com.pelvanex.android.player;

class ConnectTimeoutTask implements Runnable {

    final PlayerChatCallback callback;

    ConnectTimeoutTask(PlayerChatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.connected = false;
    }
}
