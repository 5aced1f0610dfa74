/*
 * Builds a type-6 chat entry announcing stars from one viewer and sends it to both the chat list
 * and the activity's star display. onBalloon posts it with the balloon message as senderId, the
 * user nick as nick and the item count as amount.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class StarNotice implements Runnable {

    final PlayerChatCallback callback;

    private final String amount;

    private final String nick;

    private final String senderId;

    StarNotice(PlayerChatCallback callback, String senderId, String nick,
            String amount) {
        this.callback = callback;
        this.senderId = senderId;
        this.nick = nick;
        this.amount = amount;
    }

    @Override
    public void run() {
        ChatMessage msg = new ChatMessage();
        msg.type = 6;
        msg.userId = senderId;
        msg.nick = nick;
        msg.starCount = amount;
        msg.timestamp = System.currentTimeMillis();
        // The nick is preferred in the text, falling back to senderId.
        if (!TextUtils.isEmpty(nick)) {
            msg.message = callback.activity.getString(
                    R.string.chat_sent_star, nick, String.valueOf(amount));
        } else {
            msg.message = callback.activity.getString(
                    R.string.chat_sent_star, senderId, String.valueOf(amount));
        }
        callback.onChatMessage(msg);
        callback.activity.addStarMessage(msg);
    }
}
