package tw.com.pelvanex.android.player;

/**
 * Formats the time since the cast started as mm:ss, or hh:mm:ss after one hour.
 */
class ElapsedTimeUpdater implements Runnable {
    final ElapsedTimerTask owner;

    ElapsedTimeUpdater(ElapsedTimerTask elapsedTimerTask) {
        owner = elapsedTimerTask;
    }

    @Override
    public void run() {
        // A value of -1 means no start time, so the label is left unchanged.
        if (owner.activity.streamInfo != null && owner.activity.streamInfo.startTime != -1L) {
            // startTime is in seconds, so it is scaled to milliseconds before subtracting.
            int currentTimeMillis = (int) ((System.currentTimeMillis() - (owner.activity.streamInfo.startTime * 1000L)) / 1000L);
            int i = currentTimeMillis / 60;
            int i2 = currentTimeMillis % 60;
            int i3 = i / 60;
            int i4 = i % 60;
            // For example, 125 s gives "02:05" and 3725 s gives "01:02:05". Hours and minutes are
            // zero-padded by hand.
            String format = i3 < 1 ? String.format("%s:%02d", i4 < 10 ? "0" + i4 : Integer.valueOf(i4), Integer.valueOf(i2)) : String.format("%s:%s:%02d", i3 < 10 ? "0" + i3 : Integer.valueOf(i3), i4 < 10 ? "0" + i4 : Integer.valueOf(i4), Integer.valueOf(i2));
            owner.activity.playtimeText.setText(format);
        }
    }
}
