/*
 * Click listener that closes the star settings screen by calling finish on its host.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class StarCloseListener implements View.OnClickListener {

    StarCloseListener(final SettingStarActivity activity) {
        this.host = activity;
    }

    final SettingStarActivity host;

    @Override
    public void onClick(View view) {
        this.host.finish();
    }
}
