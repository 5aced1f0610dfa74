/*
 * Empties the chat list: resets the last message position to 0, clears the message list and has
 * the adapter redraw.
 */
package tw.com.pelvanex.android.player;

/**
 * 聊天内容清理类
 */
class ClearChatTask implements Runnable {
    final VodArchivePlayer player;

    ClearChatTask(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.lastMessagePosition = 0;
        player.chatMessages.clear();
        player.chatAdapter.setItems(player.chatMessages);
        player.chatAdapter.notifyDataSetChanged();
    }
}
