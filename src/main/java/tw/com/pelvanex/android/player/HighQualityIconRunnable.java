/*
 * Sets the quality button's image to the high-quality icon, bt_high. It changes only the icon, not
 * the stream quality.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

class HighQualityIconRunnable implements Runnable {

    final PlayerActivity activity;

    HighQualityIconRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.qualityButton.setImageResource(R.drawable.bt_high);
    }
}
