/*
 * Builds a type-17 chat entry announcing a star gift and feeds it to both the chat list and the
 * activity's star display. onStarCoin posts it on the callback's handler.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class GlobalStarNotice implements Runnable {
    final PlayerChatCallback callback;

    private final String amount;

    private final String nick;

    private final String senderId;

    GlobalStarNotice(PlayerChatCallback callback, String senderId, String nick,
            String amount) {
        this.callback = callback;
        this.senderId = senderId;
        this.nick = nick;
        this.amount = amount;
    }

    @Override
    public void run() {
        ChatMessage msg = new ChatMessage();
        msg.type = 17;
        msg.userId = senderId;
        msg.nick = nick;
        msg.starCount = amount;
        msg.timestamp = System.currentTimeMillis();

        // The nick is preferred in the text, falling back to the sender id. amount is already a
        // String, so String.valueOf passes it through, and a null amount prints as "null".
        if (!TextUtils.isEmpty(nick)) {
            msg.message = callback.activity.getString(R.string.chat_sent_star_global, nick,
                    String.valueOf(amount));
        } else {
            msg.message = callback.activity.getString(R.string.chat_sent_star_global, senderId,
                    String.valueOf(amount));
        }
        // Goes both into the callback's buffer and badge and into the activity's chat via
        // addStarMessage.
        callback.onChatMessage(msg);
        callback.activity.addStarMessage(msg);
    }

}
