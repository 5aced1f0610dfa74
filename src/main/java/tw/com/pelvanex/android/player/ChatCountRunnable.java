/*
 * Writes a chat count into the chat toggle badge and gives the badge its active background the
 * first time it gets text.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;

class ChatCountRunnable implements Runnable {

    final PlayerActivity activity;
    private final int count;


    ChatCountRunnable(PlayerActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        // Empty badge text means no count has been shown yet, so the background is switched only
        // once.
        if (TextUtils.isEmpty(activity.chatToggleInfo.getText().toString())) {
            activity.chatToggleInfo.setBackgroundResource(R.drawable.bt_chatting_active);
        }

        // Counts above 50 show N, so 50 shows 50 and 51 shows N.
        if (count > 50) {
            activity.chatToggleInfo.setText("N");
        } else {
            activity.chatToggleInfo.setText(String.valueOf(count));
        }
    }
}
