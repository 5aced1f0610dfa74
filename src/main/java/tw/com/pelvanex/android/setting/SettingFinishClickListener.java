/*
 * Click listener that finishes its SettingActivity whichever view was clicked.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFinishClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
