/*
 * Appends a system entry with the given type and text to the message buffer and requests a UI
 * refresh. Unlike onChatMessage, it leaves the unread badge alone; postNotice posts it on the
 * callback's handler.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.b.ChatMessage;

class NoticePoster implements Runnable {

    final PlayerChatCallback callback;

    private final int type;

    private final String text;

    NoticePoster(PlayerChatCallback callback, int type, String text) {
        this.callback = callback;
        this.type = type;
        this.text = text;
    }

    @Override
    public void run() {
        ChatMessage r = new ChatMessage();
        r.type = type;
        r.message = text;
        r.timestamp = System.currentTimeMillis();
        callback.addMessage(r);
        callback.refreshMessages();
    }
}
