/*
 * Routes button clicks into PlayerActivity.onClick, handing over the clicked view unchanged; it
 * keeps no state beyond the activity reference.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

/**
 * Passes every click to the activity's onClick.
 */
class ActivityButtonClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    ActivityButtonClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }

}
