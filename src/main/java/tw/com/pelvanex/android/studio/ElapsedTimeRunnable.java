package tw.com.pelvanex.android.studio;

import kr.co.elnerix.core.util.Logger;

/**
 * Ticks once a second through castTimerHandler, since it posts itself again at the end of each
 * run.
 */
class ElapsedTimeRunnable implements Runnable
{
    final StudioActivity activity;

    ElapsedTimeRunnable(StudioActivity studioactivity)
    {
        activity = studioactivity;
    }

    @Override
    public void run()
    {
        // Whole seconds since castStartTime; the division truncates any partial second.
        int elapsedSeconds = (int)((System.currentTimeMillis() - activity.castStartTime) / 1000L);
        Logger.warning("StudioActivity", (new StringBuilder("second = (int)(millis / 1000)====>")).append(elapsedSeconds).toString());
        activity.elapsedSeconds = elapsedSeconds;
        // The dialog fires only on the exact tick at 30 s, so a skipped second would miss it.
        if(elapsedSeconds == 30 && !activity.isReady)
        {
            Logger.fatal("StudioActivity", "");
            activity.showStudioAlert(202);
        }
        // For example, 3725 s gives totalMinutes=62, seconds=5, hours=1, minutes=2, which shows as
        // "01:02:05".
        int totalMinutes = elapsedSeconds / 60;
        int seconds = elapsedSeconds % 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String timeText;
        // mm:ss below one hour, hh:mm:ss from then on
        if(hours < 1)
            timeText = String.format("%s:%02d", new Object[] {
                    minutes < 10 ? "0" + minutes : Integer.valueOf(minutes), Integer.valueOf(seconds)
                });
        else
            timeText = String.format("%s:%s:%02d", new Object[] {
                    hours < 10 ? "0" + hours : Integer.valueOf(hours), minutes < 10 ? "0" + minutes : Integer.valueOf(minutes), Integer.valueOf(seconds)
                });
        activity.castTimeText.setText(timeText);
        // The next tick is scheduled relative to now, so small delays add up, but the shown time
        // stays correct because it is computed from castStartTime.
        activity.castTimerHandler.postDelayed(this, 1000L);
    }
}
