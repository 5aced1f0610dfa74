/*
 * Turns the results posted by the featured-push, silent-mode and comment-notification runnables
 * into changes on the notification settings screen.
 */
package tw.com.pelvanex.android.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class NotificationHandler extends Handler {

    NotificationHandler(final SettingNotificationActivity activity) {
        this.host = activity;
    }

    final SettingNotificationActivity host;

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case SettingNotificationActivity.MSG_FEATURED_PUSH_SAVED:
            case SettingNotificationActivity.MSG_SILENT_MODE_SAVED:
            case SettingNotificationActivity.MSG_COMMENT_NOTIFICATION_SAVED:// 성공
                if (this.host.progressDialog.isShowing()) {
                    this.host.progressDialog.dismiss();
                }

                // Any success restarts the screen with its own intent. Transitions are set to zero
                // and FLAG_ACTIVITY_NO_ANIMATION is added, so the screen is rebuilt from scratch
                // with no visible transition.
                Intent intent = this.host.getIntent();
                this.host.overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.host.finish();

                this.host.overridePendingTransition(0, 0);
                this.host.startActivity(intent);
                break;
            case SettingNotificationActivity.MSG_FEATURED_PUSH_FAILED:
            case SettingNotificationActivity.MSG_SILENT_MODE_FAILED:
            case SettingNotificationActivity.MSG_COMMENT_NOTIFICATION_FAILED:// 에러
                // Failures carry their text in msg.obj, and String.valueOf turns a null obj into
                // "null". NotificationToastRunnable then dismisses the progress dialog and shows
                // the toast on the UI thread.
                String message = String.valueOf(msg.obj);
                this.host.runOnUiThread(new NotificationToastRunnable(this, message));
                break;
            default:
                break;
        }
    }
}
