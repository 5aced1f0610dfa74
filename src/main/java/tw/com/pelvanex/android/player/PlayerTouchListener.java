/*
 * Gates touches on the player view: without a stored cookie it shows alert 101 and consumes the
 * touch, and in portrait it hides the top bar.
 */
package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import tw.com.pelvanex.android.R;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

class PlayerTouchListener implements View.OnTouchListener {

    final PlayerActivity activity;

    PlayerTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ("".equals(PreferenceHelper.getString(activity.getApplicationContext(), activity.getString(R.string.pref_key_cookie)))) {
            activity.showAlert(101);
            return true;
        }

        if (activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.hideTopBar();
        }

        // While a MSG_CHAT_BLOCK_END message is queued, fullChatMode is forced false, alert 105 is
        // shown and the touch is consumed; otherwise fullChatMode becomes true and false is
        // returned so the view still handles the touch.
        if (activity.uiHandler.hasMessages(PlayerActivity.MSG_CHAT_BLOCK_END)) {
            activity.fullChatMode = false;
            activity.showAlert(105);
            return true;
        }
        Logger.debug("PlayerActivity", "isChatOn : " + activity.fullChatMode);

        if (!activity.fullChatMode) {
            activity.fullChatMode = true;
        }
        return false;
    }
}
