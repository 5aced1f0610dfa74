/*
 * Runs on the UI thread for NotificationHandler. It dismisses the notification screen's progress
 * dialog if it is showing, then toasts the failure text, reaching the activity through the
 * handler's host field.
 */
package tw.com.pelvanex.android.setting;

import android.widget.Toast;

class NotificationToastRunnable implements Runnable {

    NotificationToastRunnable(final NotificationHandler handler, final String text) {
        this.host = handler;
        this.text = text;
    }

    final NotificationHandler host;
    private final String text;

    @Override
    public void run() {
        if (this.host.host.progressDialog.isShowing()) {
            this.host.host.progressDialog.dismiss();
        }

        Toast.makeText(this.host.host, this.text, Toast.LENGTH_SHORT).show();
    }
}
