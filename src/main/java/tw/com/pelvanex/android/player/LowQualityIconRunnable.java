/*
 * Sets the quality button's image to the low-quality icon, bt_low. It changes only the icon, not
 * the stream quality.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

class LowQualityIconRunnable implements Runnable {

    final PlayerActivity activity;

    LowQualityIconRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.qualityButton.setImageResource(R.drawable.bt_low);
    }
}
