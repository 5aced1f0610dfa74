/*
 * Posts a type-2 chat entry with the localized login-success text through onChatMessage, so it
 * also refreshes the list and may count toward the unread badge. onJoinChannel posts it only on
 * the first join.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class LoginNotice implements Runnable {

    final PlayerChatCallback callback;

    LoginNotice(PlayerChatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ChatMessage connected = new ChatMessage();
        connected.type = 2;
        connected.userId = "";
        connected.message = callback.activity.getString(R.string.chat_login_success);
        connected.timestamp = System.currentTimeMillis();
        callback.onChatMessage(connected);
    }
}
