/*
 * Sends the chat message when Enter or the D-pad center key goes down in the chat input.
 */
package tw.com.pelvanex.android.player;

import android.view.KeyEvent;
import android.view.View;

class PlayerKeyListener implements View.OnKeyListener {

    final PlayerActivity activity;

    PlayerKeyListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one press sends once; other keys and key-up return false
        // and keep their normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    activity.sendChatMessage();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
