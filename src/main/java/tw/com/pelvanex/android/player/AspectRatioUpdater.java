/*
 * Parses a "width:height" string, sets the activity's keepRatio flag from the resulting ratio,
 * then has the activity reapply its layout through onConfigChanged.
 */
package tw.com.pelvanex.android.player;

class AspectRatioUpdater implements Runnable {
    final PlayerActivity activity;
    private final String ratio;

    AspectRatioUpdater(PlayerActivity playerActivity, String str) {
        activity = playerActivity;
        ratio = str;
    }

    @Override
    public void run() {
        // ratio is "width:height"; values nearer to 16:9 than to 4:3 count as wide screen
        String[] split = ratio.split(":");
        // A string without a colon or with non-numeric parts throws here.
        float aspectRatio = Float.valueOf(split[0]) / Float.valueOf(split[1]);
        // Exactly 4:3 gives this float; ratios below 4:3 match no branch and leave keepRatio as it
        // was.
        if (aspectRatio == 1.3333334f) {
            activity.keepRatio = false;
        } else if (1.3333334f < aspectRatio && aspectRatio < 1.7777778f) {
            // The midpoint is about 1.5556, so 3:2 (1.5) sets false while 16:10 (1.6) sets true.
            if (aspectRatio <= (1.3333334f + 1.7777778f) / 2.0f) {
                activity.keepRatio = false;
            } else {
                activity.keepRatio = true;
            }
        } else if (1.7777778f <= aspectRatio) {
            activity.keepRatio = true;
        }
        activity.onConfigChanged();
    }
}
