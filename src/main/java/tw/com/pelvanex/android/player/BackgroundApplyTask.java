/*
 * Applies the downloaded background image to the player view, resizes the surface holder and
 * refreshes the watermark position once a background image URL is set.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

class BackgroundApplyTask implements Runnable {
    final VodArchivePlayer player;

    BackgroundApplyTask(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // With no background URL nothing changes, not even the watermark; with a URL but no
        // decoded drawable yet, only the surface size and watermark are updated.
        if (!TextUtils.isEmpty(player.backgroundImageUrl)) {
            if (player.vodPlayerView != null) {
                if (player.backgroundDrawable != null) {
                    player.vodPlayerView.setBackgroundDrawable(player.backgroundDrawable);
                }
            }
            if (player.surfaceHolder != null) {
                player.surfaceHolder.setFixedSize(-1, -1);
            }
            player.updateWatermarkPosition();
        }
    }
}
