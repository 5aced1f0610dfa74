/*
 * Runs on the UI thread, handing the chat adapter the callback's shared message list and telling
 * it to redraw.
 */
package tw.com.pelvanex.android.player;

class MessageListRefresher implements Runnable {

    final PlayerChatCallback callback;

    MessageListRefresher(PlayerChatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.chatAdapter.setItems(callback.messages);
        callback.activity.chatAdapter.notifyDataSetChanged();
    }
}
