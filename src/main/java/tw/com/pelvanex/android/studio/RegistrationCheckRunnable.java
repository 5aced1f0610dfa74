/*
 * Requests an authentication email through the API. A result of 1 posts EmailSentRunnable to the
 * UI thread, and any other result does nothing. An ApiException posts DismissDialogRunnable and
 * then shows studio dialog 200 with the error text under "message".
 */
package tw.com.pelvanex.android.studio;

import android.os.Bundle;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class RegistrationCheckRunnable implements Runnable{
    final StudioActivity activity;
    RegistrationCheckRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = -1;
        try {
            ret = ApiManager.requestEmailAuth(activity.getApplicationContext());
            if(ret == 1) {
                activity.runOnUiThread(new EmailSentRunnable(this));
            }
        } catch(ApiException e) {
            activity.runOnUiThread(new DismissDialogRunnable(this));
            Bundle extras = new Bundle();
            extras.putString("message", e.getMessage());
            this.activity.showStudioDialog(200, extras);
        }


    }
}
