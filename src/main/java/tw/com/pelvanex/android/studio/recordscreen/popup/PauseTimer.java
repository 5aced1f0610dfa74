/*
 * Tracks a pause countdown. startPauseTimer sets the paused flag, resets the seconds left to 8 and
 * posts the task on a handler one second later. stopPauseTimer removes pending posts and clears
 * the flag, and callers poll the flag and the seconds left.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.os.Handler;

import kr.co.elnerix.core.util.Logger;

public class PauseTimer {
    final String TAG = PauseTimer.class.getSimpleName();

    int mLimitedTime = 8;
    boolean mIsPauseTimer = false;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so that thread
     * must have one.
     */
    Handler mHandler = new Handler();

    private Runnable mRunnable = new PauseTimerTask(this);

    public void startPauseTimer() {
        mIsPauseTimer = true;
        mLimitedTime = 8;
        mHandler.postDelayed(mRunnable, 1000);
        Logger.fatal(TAG, "mIsPauseTimer : true");
    }

    public void stopPauseTimer() {
        if(mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);

            mIsPauseTimer = false;
            Logger.fatal(TAG, "mIsPauseTimer : false");
        }
    }

    public int getSecondsLeft() {
        return mLimitedTime;
    }

    public boolean isPaused() {
        return mIsPauseTimer;
    }
}
