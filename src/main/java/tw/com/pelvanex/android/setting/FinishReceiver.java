/*
 * Finishes its RootPreferenceActivity when it receives ACTION_FINISH_ACTIVITY; the activity
 * registers it in onCreate and unregisters it in onDestroy.
 */
package tw.com.pelvanex.android.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

    final RootPreferenceActivity activity;

    FinishReceiver(RootPreferenceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action fails the test instead of throwing.
        if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
