/*
 * Shows the top bar and dropdown menu and hides the watermark; the first run after the logo was
 * shown also hides the logo and sets a black background.
 */
package tw.com.pelvanex.android.player;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import tw.com.pelvanex.android.R;

class ShowControlsRunnable implements Runnable {

    final PlayerActivity activity;

    ShowControlsRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.logoShown) {
            activity.viewFrameLayout.setBackgroundColor(Color.BLACK);
            ((ImageView) activity.findViewById(R.id.background_logo)).setVisibility(View.GONE);

            // Clearing logoShown means the logo is removed only once.
            activity.logoShown = false;
        }

        activity.topBarLayout.setVisibility(View.VISIBLE);
        activity.showDropMenu();
        activity.setWatermarkVisible(View.GONE);
    }
}
