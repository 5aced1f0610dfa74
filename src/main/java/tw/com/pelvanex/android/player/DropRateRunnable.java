package tw.com.pelvanex.android.player;

import android.widget.TextView;

import tw.com.pelvanex.android.R;

/**
 * Shows the player's developer-mode drop rate report in its developer-mode label. The label exists
 * only in the developer-mode layout, so nothing is shown otherwise. It must run on the UI thread.
 */
class DropRateRunnable implements Runnable {

    final PlayerActivity activity;
    private final String value;

    DropRateRunnable(PlayerActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // Looked up on every run, since the label is absent outside developer mode. isShown also
        // skips it while it or a parent is hidden.
        TextView label = (TextView) activity.findViewById(R.id.developer_mode_drop_rate);
        if (label != null && label.isShown()) {
            label.setText("Drop Rate : " + value);
        }
    }
}
