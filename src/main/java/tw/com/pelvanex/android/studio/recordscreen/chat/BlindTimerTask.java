/*
 * Polls once a second on the controller's blindHandler and, once two whole minutes have passed
 * since the given start time, ends blind mode through clearBlindMode instead of reposting.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import kr.co.elnerix.core.util.Logger;

class BlindTimerTask implements Runnable {
     private final long time;
     final ChatController controller;

    BlindTimerTask(ChatController controller, long time) {
        this.controller = controller;
        this.time = time;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long td = (now - time);
        int tdSec = (int) (td / 1000);
        int tdMin = tdSec / 60;

        // Minutes are truncated: 119999 ms gives 1 and keeps polling, while 120000 ms gives 2.
        if (tdMin >= 2) {
            Logger.warning("ChatController", "stopBlind Please...");
            controller.clearBlindMode();
        } else {
            controller.blindHandler.postDelayed(this, 1000);
        }
    }
}
