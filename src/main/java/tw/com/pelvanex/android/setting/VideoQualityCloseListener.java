/*
 * Click listener that closes the video quality settings screen by calling finish on its host.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class VideoQualityCloseListener implements View.OnClickListener {

    VideoQualityCloseListener(final SettingVideoQualityActivity activity) {
        this.host = activity;
    }

    final SettingVideoQualityActivity host;

    @Override
    public void onClick(View view) {
        this.host.finish();
    }
}
