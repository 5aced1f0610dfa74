/*
 * Click listener that closes the settings item screen by calling finish on its host.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class ItemCloseListener implements View.OnClickListener {

    ItemCloseListener(final SettingItemActivity activity) {
        this.host = activity;
    }

    final SettingItemActivity host;

    @Override
    public void onClick(View view) {
        this.host.finish();
    }
}
