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
        int i = (int)((System.currentTimeMillis() - activity.castStartTime) / 1000L);
        Logger.warning("StudioActivity", (new StringBuilder("second = (int)(millis / 1000)====>")).append(i).toString());
        activity.elapsedSeconds = i;
        // The dialog fires only on the exact tick at 30 s, so a skipped second would miss it.
        if(i == 30 && !activity.isReady)
        {
            Logger.fatal("StudioActivity", "");
            activity.showStudioAlert(202);
        }
        // For example, 3725 s gives j=62, k=5, l=1, i1=2, which shows as "01:02:05".
        int j = i / 60;
        int k = i % 60;
        int l = j / 60;
        int i1 = j % 60;
        String s;
        // mm:ss below one hour, hh:mm:ss from then on
        if(l < 1)
            s = String.format("%s:%02d", new Object[] {
                    i1 < 10 ? "0" + i1 : Integer.valueOf(i1), Integer.valueOf(k)
                });
        else
            s = String.format("%s:%s:%02d", new Object[] {
                    l < 10 ? "0" + l : Integer.valueOf(l), i1 < 10 ? "0" + i1 : Integer.valueOf(i1), Integer.valueOf(k)
                });
        activity.castTimeText.setText(s);
        // The next tick is scheduled relative to now, so small delays add up, but the shown time
        // stays correct because it is computed from castStartTime.
        activity.castTimerHandler.postDelayed(this, 1000L);
    }
}
