package tw.com.pelvanex.android.studio.recordscreen.popup;

import kr.co.elnerix.core.util.Logger;

/**
 * Counts down owner.mLimitedTime once per second on owner.mHandler and clears owner.mIsPauseTimer when it
 * reaches zero.
 */
class PauseTimerTask implements Runnable {
    final PauseTimer owner;

    PauseTimerTask(PauseTimer timer) {

        owner = timer;
    }

    @Override
    public void run() {
        Logger.fatal(owner.TAG, "mPauseLimitTime : " + owner.mLimitedTime);
        // Decrement comes before the check, so a start value of 3 gives three runs: 2, 1, then 0
        // ends the timer.
        owner.mLimitedTime--;
        if (owner.mLimitedTime > 0) {
            owner.mHandler.postDelayed(this, 1000L);
        } else {
            owner.mIsPauseTimer = false;
            Logger.fatal(owner.TAG, "mIsPauseTimer : " + owner.mIsPauseTimer);
        }
    }
}
