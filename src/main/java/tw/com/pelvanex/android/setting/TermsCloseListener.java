/*
 * Click listener that closes the terms screen by calling finish on its host.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class TermsCloseListener implements View.OnClickListener {

    TermsCloseListener(final SettingTermsActivity activity) {
        this.host = activity;
    }

    final SettingTermsActivity host;

    @Override
    public void onClick(View view) {
        this.host.finish();
    }
}
