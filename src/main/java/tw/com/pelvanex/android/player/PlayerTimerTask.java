/*
 * Timer task that posts a player update to the UI thread on each tick and signals the activity
 * while star messages are waiting.
 */
package tw.com.pelvanex.android.player;

import java.util.TimerTask;

class PlayerTimerTask extends TimerTask {
    final PlayerActivityHandler owner;

    PlayerTimerTask(PlayerActivityHandler playerActivityHandler) {
        owner = playerActivityHandler;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new PlayerUpdateTask(this));
        // While the queue is not empty, every tick sends MSG_STAR_GIFT again; starMessages is read
        // here on the timer thread.
        if (!owner.activity.starMessages.isEmpty()) {
            owner.activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_STAR_GIFT);
        }
    }
}
