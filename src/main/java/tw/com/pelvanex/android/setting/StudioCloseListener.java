/*
 * Click listener that closes the studio settings screen by calling finish on its host.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class StudioCloseListener implements View.OnClickListener {

    StudioCloseListener(final SettingStudioActivity activity) {
        this.host = activity;
    }

    final SettingStudioActivity host;

    @Override
    public void onClick(View view) {
        this.host.finish();
    }
}
