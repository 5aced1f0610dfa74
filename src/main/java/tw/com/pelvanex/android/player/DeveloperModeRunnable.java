/*
 * Switches the developer panel between RTMP and AF Stream modes: it sets the stream-type label,
 * shows the URL button only for RTMP, passes the flag to the player, and rebinds the button's
 * listener to this run's URL.
 */
package tw.com.pelvanex.android.player;

import android.view.View;
import android.widget.Button;

import tw.com.pelvanex.android.R;

class DeveloperModeRunnable implements Runnable {

    final PlayerActivity activity;

    private final boolean isRtmp;
    private final String url;

    DeveloperModeRunnable(PlayerActivity activity,
                          boolean isRtmp, String url) {
        this.activity = activity;
        this.isRtmp = isRtmp;
        this.url = url;
    }

    @Override
    public void run() {
        Button getUrlButton = (Button) activity.findViewById(R.id.developer_mode_get_rtmp_url);
        if (isRtmp) {
            activity.developerStreamType.setText("Stream Type : RTMP");
            getUrlButton.setVisibility(View.VISIBLE);
        } else {
            activity.developerStreamType.setText("Stream Type : AF Stream");
            getUrlButton.setVisibility(View.GONE);
        }

        activity.player.setRtmp(isRtmp);
        // Each run replaces the previous listener, so the button always uses the latest url.
        getUrlButton.setOnClickListener(new CopyTextListener(this, url));
    }

}
