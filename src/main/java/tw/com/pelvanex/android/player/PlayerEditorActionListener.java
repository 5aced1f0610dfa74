/*
 * Sends the chat message when the soft keyboard's action key is pressed.
 */
package tw.com.pelvanex.android.player;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PlayerEditorActionListener implements TextView.OnEditorActionListener {

    final PlayerActivity activity;

    PlayerEditorActionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every listed IME action, including unspecified and none, sends the message, and true is
        // returned for every action, so the default editor handling never runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_NONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                activity.sendChatMessage();
                break;
            default:
                break;
        }
        return true;
    }
}
