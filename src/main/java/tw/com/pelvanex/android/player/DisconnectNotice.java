/*
 * Appends a type-9 chat entry with the localized disconnect text to the callback's message buffer,
 * then asks for a list refresh on the UI thread. onDisconnect posts it through the callback's
 * handler, and the entry does not count toward the unread badge.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class DisconnectNotice implements Runnable {

    final PlayerChatCallback callback;

    DisconnectNotice(PlayerChatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ChatMessage disconnected = new ChatMessage();
        disconnected.type = 9;
        disconnected.message = callback.activity.getString(R.string.chat_disconnected);
        disconnected.timestamp = System.currentTimeMillis();
        callback.addMessage(disconnected);
        callback.refreshMessages();
    }
}
