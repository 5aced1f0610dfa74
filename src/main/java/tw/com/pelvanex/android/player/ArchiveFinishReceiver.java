/*
 * Broadcast receiver that finishes the archive player when it gets an intent whose action is the
 * string ACTION_FINISH_ACTIVITY.
 */
package tw.com.pelvanex.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ACTION_FINISH_ACTIVITY 수신 시 플레이어 종료
 */
class ArchiveFinishReceiver extends BroadcastReceiver {
    final VodArchivePlayer player;

    ArchiveFinishReceiver(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored, and the literal is compared exactly,
        // case included.
        if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
            player.finish();
        }
    }
}
