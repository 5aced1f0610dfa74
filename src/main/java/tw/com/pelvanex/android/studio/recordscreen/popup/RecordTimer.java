/*
 * Shows elapsed recording time in a TextView, updated once a second by a TimerRunnable posted on a
 * Handler. The runnable reads startTime and handler and writes timeLimitReached and the text.
 * startTimer records the start and schedules the first tick. stopTimer cancels pending ticks and
 * resets the text and the flag.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.os.Handler;
import android.widget.TextView;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;

public class RecordTimer {
    final String TAG = RecordTimer.class.getSimpleName();
    private ScreenRecordCasterUIActivity activity;

    TextView timeView;
    Handler handler;

    boolean timeLimitReached = false;
    long startTime;

    private Runnable timerRunnable = new TimerRunnable(this);

    public RecordTimer(ScreenRecordCasterUIActivity activity, TextView view) {
        this.activity = activity;
        timeView = view;
        // Handler() binds to the Looper of the constructing thread, so the timer must be created
        // on a thread that has one.
        handler = new Handler();
        resetTime();
    }

    public void resetTime() {
        if (timeView != null) {
            timeView.setText("00:00");
        }
        timeLimitReached = false;
    }

    public void startTimer() {
        startTime = System.currentTimeMillis();
        handler.postDelayed(timerRunnable, 1000);
    }

    public void stopTimer() {
        Logger.fatal(TAG, "[stopBroadTimer] : " + timeLimitReached);
        handler.removeCallbacks(timerRunnable);
        resetTime();
    }

    public boolean isTimeLimitReached() {
        return timeLimitReached;
    }
}
