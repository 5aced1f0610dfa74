package tw.com.pelvanex.android.studio.recordscreen.popup;

import kr.co.elnerix.core.util.Logger;

/**
 * Counts down owner.secondsLeft once per second on owner.handler and clears owner.paused when it
 * reaches zero.
 */
class PauseTimerTask implements Runnable {
    final PauseTimer owner;

    PauseTimerTask(PauseTimer paramPauseAlarmTimer) {

        owner = paramPauseAlarmTimer;
    }

    @Override
    public void run() {
        Logger.fatal(owner.tag, "mPauseLimitTime : " + owner.secondsLeft);
        // Decrement comes before the check, so a start value of 3 gives three runs: 2, 1, then 0
        // ends the timer.
        owner.secondsLeft--;
        if (owner.secondsLeft > 0) {
            owner.handler.postDelayed(this, 1000L);
        } else {
            owner.paused = false;
            Logger.fatal(owner.tag, "mIsPauseTimer : " + owner.paused);
        }
    }
}
