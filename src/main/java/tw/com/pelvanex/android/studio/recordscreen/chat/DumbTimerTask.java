/*
 * Counts down a dumb-mode period on the controller's dumbHandler, updating dumbCountdown each
 * second and, once the period is over, stopping the timer and sending the flag.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import kr.co.elnerix.core.util.Logger;

class DumbTimerTask implements Runnable {
     private final int seconds;
     final ChatController controller;
     private final long time;

    DumbTimerTask(ChatController controller, long time, int seconds) {
        this.controller = controller;
        this.time = time;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long td = (now - time);

        int tdSec = (int) (td / 1000);
        Logger.warning("ChatController", "setDumbTimer~~~~>" + tdSec);
        // With seconds = 30 and 12.4 s elapsed, tdSec is 12 and the countdown 18; at 30 s
        // stopDumbTimer resets it to 0 before the flag is sent.
        controller.dumbCountdown = seconds - tdSec;

        if (tdSec >= seconds) {
            Logger.warning("ChatController", "stopDumb Please...");
            controller.stopDumbTimer();
            controller.sendDumbFlag();
        } else {
            controller.dumbHandler.postDelayed(this, 1000);
        }
    }
}
