/*
 * Click listener that closes the notification settings screen by calling finish on its host
 * activity.
 */
package tw.com.pelvanex.android.setting;

import android.view.View;

class NotificationCloseListener implements View.OnClickListener {

    NotificationCloseListener(final SettingNotificationActivity activity) {
        this.host = activity;
    }

    final SettingNotificationActivity host;

    @Override
    public void onClick(View view) {
        this.host.finish();
    }
}
