/*
 * Closes the player when it receives the ACTION_FINISH_ACTIVITY broadcast.
 */
package tw.com.pelvanex.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    FinishActivityReceiver(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the constant first, a null action gives false instead of an exception.
        if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
