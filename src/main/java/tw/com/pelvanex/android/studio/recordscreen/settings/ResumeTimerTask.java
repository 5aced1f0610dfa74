/*
 * Ticks once a second while the start menu is paused. It measures time since startView.startTime,
 * shows the time left in timerView and reposts itself. Once the limit is reached, it stops the
 * timer, shows the timeout dialog and broadcasts an end event.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Intent;

import java.util.Calendar;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;

class ResumeTimerTask implements Runnable {
     final RecordStartView startView;

    ResumeTimerTask(RecordStartView startView) {
        this.startView = startView;
    }

    @Override
    public void run() {
        long timeNow = System.currentTimeMillis();
        long millis = timeNow - startView.startTime;
        int seconds = (int) (millis / 1000);
        long localTimeLeftMillis = startView.timeLimitMs - millis;
        // timeExpired latches: once set, it stays true until RecordStartView.resetValues clears
        // it.
        if(!startView.timeExpired && 0 >= localTimeLeftMillis){
            startView.timeExpired = true;
        }
        if(startView.timeExpired){

            startView.stopTimer();
            if(startView.broadcastIntent != null){
                startView.broadcastIntent = null;
            }

            startView.showTimeoutDialog();

            // The broadcast uses ScreenRecordCasterUIActivity.actionPrefix as its action, with
            // intent.event.end set to true.
            startView.broadcastIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
            startView.broadcastIntent.putExtra("intent.event.end", true);
            startView.context.sendBroadcast(startView.broadcastIntent);


        } else {

            // remaining time shown as mm:ss
            startView.calendar.setTimeInMillis(localTimeLeftMillis);
            int minutes = startView.calendar.get(Calendar.MINUTE);

            int secs = startView.calendar.get(Calendar.SECOND);

            // A "0" is prepended to the minutes while seconds are zero-padded, so 3 minutes and 5
            // seconds format as "03:05".
            String timerString = String.format("%s:%02d", "0" + minutes, secs);
            startView.timerView.setText(timerString);
            Logger.warning(startView.logTag, "[timerString]" + timerString);

            startView.handler.postDelayed(this, 1000);
        }
    }
}
