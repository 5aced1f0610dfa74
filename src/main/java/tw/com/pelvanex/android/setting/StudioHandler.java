/*
 * Handles the results posted by the studio settings runnables: what 0 means success, and what 1
 * means failure with its text in msg.obj.
 */
package tw.com.pelvanex.android.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class StudioHandler extends Handler {

    StudioHandler(final SettingStudioActivity activity) {
        this.host = activity;
    }

    final SettingStudioActivity host;

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:// 성공
                // The null check lets a success be handled even when no progress dialog has been
                // created yet.
                if (this.host.progressDialog != null && this.host.progressDialog.isShowing()) {
                    this.host.progressDialog.dismiss();
                }

                // Success restarts the screen with its own intent and no transition animation, so
                // the screen is rebuilt.
                Intent intent = this.host.getIntent();
                this.host.overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.host.finish();

                this.host.overridePendingTransition(0, 0);
                this.host.startActivity(intent);
                break;
            case 1:// 에러
                // StudioToastRunnable shows the failure text as a toast on the UI thread.
                String message = String.valueOf(msg.obj);
                this.host.runOnUiThread(new StudioToastRunnable(this, message));
                break;
            default:
                break;
        }
    }
}
