/*
 * Hides the activity's overlay when the watched view is touched while the chat input has focus and
 * the activity's orientation value is 1.
 */
package tw.com.pelvanex.android.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * 输入框有焦点时触摸隐藏键盘
 */
class ChatTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;

    ChatTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.orientation == 1 && activity.chatEdit.hasFocus()) {
            activity.hideOverlay();
        }
        // Returning false lets the touched view still handle the event.
        return false;
    }
}
