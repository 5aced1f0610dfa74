/*
 * Adds a type 2 notice with the chat_login_success text, stamped with the current time, and
 * refreshes the chat in one step through addAndRefresh.
 */
package tw.com.pelvanex.android.studio;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class ChatLoginRunnable implements Runnable
{
    final ChatCallback callback;

    ChatLoginRunnable(ChatCallback chatcallback)
    {
        callback = chatcallback;
    }

    @Override
    public void run()
    {
        ChatMessage chatmessage = new ChatMessage();
        chatmessage.type = 2;
        // The user id is set to an empty string rather than left null.
        chatmessage.userId = "";
        chatmessage.message = callback.activity.getString(R.string.chat_login_success);
        chatmessage.timestamp = System.currentTimeMillis();
        callback.addAndRefresh(chatmessage);
    }
}
