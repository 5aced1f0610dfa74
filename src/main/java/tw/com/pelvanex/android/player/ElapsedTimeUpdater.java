/*
 * Formats the time since the stream started and shows it in playtimeText; ElapsedTimerTask posts
 * it to the UI thread.
 */
package tw.com.pelvanex.android.player;

class ElapsedTimeUpdater implements Runnable {
    final ElapsedTimerTask owner;

    ElapsedTimeUpdater(ElapsedTimerTask elapsedTimerTask) {
        owner = elapsedTimerTask;
    }

    @Override
    public void run() {
        // A missing stream info or a startTime of -1 leaves the text unchanged.
        if (owner.activity.streamInfo != null && owner.activity.streamInfo.startTime != -1L) {
            // startTime is in seconds, so it is scaled to milliseconds before subtracting.
            int elapsedSeconds = (int) ((System.currentTimeMillis() - (owner.activity.streamInfo.startTime * 1000L)) / 1000L);
            int totalMinutes = elapsedSeconds / 60;
            int seconds = elapsedSeconds % 60;
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            // Hours show only from one hour up; e.g. 3725 s gives totalMinutes 62, seconds 5,
            // hours 1, minutes 2, so "01:02:05", while 125 s gives "02:05".
            String format = hours < 1 ? String.format("%s:%02d", minutes < 10 ? "0" + minutes : Integer.valueOf(minutes), Integer.valueOf(seconds)) : String.format("%s:%s:%02d", hours < 10 ? "0" + hours : Integer.valueOf(hours), minutes < 10 ? "0" + minutes : Integer.valueOf(minutes), Integer.valueOf(seconds));
            owner.activity.playtimeText.setText(format);
        }
    }
}
