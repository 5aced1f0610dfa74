/*
 * Points displayList at the same object as chatList and passes it to listListener, which must be
 * non-null when this runs.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

class NotifyListRunnable implements Runnable {
    final ChatManager chatManager;

    NotifyListRunnable(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void run() {
        chatManager.displayList = chatManager.chatList;
        chatManager.listListener.onListUpdated(chatManager.displayList);
    }
}
