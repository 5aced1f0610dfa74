/*
 * Click listener that closes the SettingAccountInfoActivity it was built with, whichever view was
 * clicked.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class AccountFinishClickListener implements View.OnClickListener {

    final SettingAccountInfoActivity activity;

    AccountFinishClickListener(SettingAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
