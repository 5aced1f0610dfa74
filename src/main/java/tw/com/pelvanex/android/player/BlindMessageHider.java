/*
 * Undoes the blind overlay: the menu button becomes clickable again, the chat toggle is restored
 * only in orientation 2, and the blind layout is hidden.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

class BlindMessageHider implements Runnable {

    final PlayerActivity activity;

    BlindMessageHider(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 채팅 버튼들 활성화
        activity.menuButton.setClickable(true);
        if (activity.orientation == 2)
            activity.chatToggleButton.setClickable(true);
        activity.blindLayout.setVisibility(View.GONE);
    }

}
