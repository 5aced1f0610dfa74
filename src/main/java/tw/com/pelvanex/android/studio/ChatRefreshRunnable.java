/*
 * Gives the chat adapter the callback's shared message list and tells it to redraw; ChatCallback
 * runs it on the UI thread.
 */
package tw.com.pelvanex.android.studio;

class ChatRefreshRunnable implements Runnable
{
    final ChatCallback callback;

    ChatRefreshRunnable(ChatCallback chatcallback)
    {
        callback = chatcallback;
    }

    @Override
    public void run()
    {
        callback.activity.chatAdapter.setItems(callback.messages);
        callback.activity.chatAdapter.notifyDataSetChanged();
    }
}
