/*
 * Each run writes the whole seconds since the timer's startTime into the time view, then posts
 * itself again one second later until stopTimer removes it.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import kr.co.elnerix.core.util.Logger;

class TimerRunnable implements Runnable {
    final RecordTimer timer;

    TimerRunnable(RecordTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        int total = (int) ((System.currentTimeMillis() - timer.startTime) / 1000);
        // Set once total reaches 300 seconds; only resetTime clears it.
        if (!timer.timeLimitReached && total >= 5 * 60) {
            timer.timeLimitReached = true;
        }
        int minutes = total / 60;
        Logger.warning(timer.TAG, "[mTimerRunnable] : " + timer.timeLimitReached + " / " + total);
        int seconds = total % 60;
        int hour = minutes / 60;
        int minute = minutes % 60;
        String strMin = "";
        if (minute < 10) strMin = "0" + minute;
        else strMin = minute + "";
        String durationText;
        // For total 3725, minutes is 62, hour 1, minute 2 and seconds 5, giving 01:02:05. Under an
        // hour, 125 gives 02:05.
        if (hour < 1) {
            durationText = String.format("%s:%02d", strMin, seconds);
        } else {
            String strHour;
            if (hour < 10) strHour = "0" + hour;
            else strHour = hour + "";
            durationText = String.format("%s:%s:%02d", strHour, strMin, seconds);
        }
        timer.timeView.setText(durationText);
        timer.handler.postDelayed(this, 1000);
    }
}
