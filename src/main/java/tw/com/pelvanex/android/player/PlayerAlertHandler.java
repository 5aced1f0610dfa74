/*
 * Delivers the countdown ticks that PlayerAlertDialog schedules with message code 0.
 */
package tw.com.pelvanex.android.player;

import android.os.Handler;
import android.os.Message;

class PlayerAlertHandler extends Handler {
    final PlayerAlertDialog dialog;

    PlayerAlertHandler(PlayerAlertDialog playerAlertDialog) {
        dialog = playerAlertDialog;
    }

    @Override
    public void handleMessage(Message message) {
        // Other message codes are ignored.
        switch (message.what) {
            case 0:
                dialog.showBlockedMessage();
                return;
            default:
                return;
        }
    }
}
