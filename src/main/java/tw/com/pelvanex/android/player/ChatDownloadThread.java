/*
 * Worker thread that downloads the chat replay for the current playlist item over the given index
 * range, stores the resulting maps on the player and tells the UI handler that chat has loaded.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.c.ItemInfo;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.MapHolder;

class ChatDownloadThread extends Thread {
    final ChatLoader loader;
    private final int startIndex;
    private final int endIndex;

    ChatDownloadThread(ChatLoader loader, int startIndex, int endIndex) {
        super();
        this.loader = loader;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        // 加载聊天内容
        String chatUrl = ((ItemInfo) loader.player.playlistItems.get(loader.player.playlistIndex)).value;
        // The playlist index is read when the thread runs, not when it was created, so the item
        // fetched is whichever one is current at that moment.
        MapHolder mapHolder = ApiManager.loadChatReplay(loader.player, chatUrl, loader.player.vodInfo.videoType, startIndex, endIndex);
        // Both maps are replaced from this worker thread before the handler message is sent, so
        // the handler reads them after the writes.
        loader.player.messageIndexByTime = mapHolder.nameMap;
        loader.player.messagesById = mapHolder.idMap;
        // 聊天LOADED
        if (loader.player.uiHandler != null) {
            loader.player.uiHandler.sendEmptyMessage(loader.player.MSG_CHAT_LOADED);
        }
    }
}
