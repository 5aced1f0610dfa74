/*
 * Handles a lost chat connection: it adds a type 9 notice with the chat_disconnected text,
 * refreshes the chat view, then reconnects.
 */
package tw.com.pelvanex.android.studio;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class ChatDisconnectRunnable
    implements Runnable
{
    final ChatCallback callback;

    ChatDisconnectRunnable(ChatCallback chatcallback)
    {
        callback = chatcallback;
    }

    @Override
    public void run()
    {
        ChatMessage chatmessage = new ChatMessage();
        chatmessage.type = 9;
        chatmessage.message = callback.activity.getString(R.string.chat_disconnected);
        chatmessage.timestamp = System.currentTimeMillis();
        callback.addMessage(chatmessage);
        callback.refreshChat();
        // disconnectChattingServer is called before connectChattingServer, so the new connection
        // follows an explicit close of the old one.
        callback.activity.disconnectChattingServer();
        callback.activity.connectChattingServer();
    }
}
