/*
 * Prepares the chat panel for the current playlist item and picks how its chat is obtained: an
 * unsupported resolution shows a notice, a cached message map is reused, an item with no chat
 * value shows an empty notice, and otherwise a ChatDownloadThread fetches the given index range.
 * It changes view visibility, so it must run on the UI thread. The cached path and the download
 * both end with the handler's chat-loaded message.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.c.ItemInfo;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import tw.com.pelvanex.android.R;

class ChatLoader implements Runnable {
    final VodArchivePlayer player;
    private final int startIndex;
    private final int endIndex;

    ChatLoader(VodArchivePlayer player, int startIndex, int endIndex) {
        this.player = player;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        // Unsupported resolution: hide progress and list, show the empty layout with the
        // resolution notice, and load nothing.
        if (!player.resolutionSupported) {
            player.chatProgressLayout.setVisibility(View.GONE);
            player.chatListView.setVisibility(View.GONE);
            player.chatEmptyLayout.setVisibility(View.VISIBLE);
            player.chatEmptyText.setText(R.string.string_not_support_vod_resolution);
        } else {
            player.chatProgressLayout.setVisibility(View.VISIBLE);
            player.chatLoadingText.setText(player.getString(R.string.archive_chat_loading_txt));
            player.chatLoadingInfoText.setVisibility(View.GONE);
            player.chatListView.setVisibility(View.GONE);
            player.chatEmptyLayout.setVisibility(View.GONE);
            // The size check keeps the lookup inside the cache's range, e.g. size 2 allows indexes
            // 0 and 1; a hit restores only messagesById, leaving messageIndexByTime as it was, and
            // skips the download.
            if (player.messageCache.size() > player.playlistIndex) {
                HashMap messages = (HashMap) player.messageCache.get(player.playlistIndex);
                if (messages != null) {
                    player.messagesById = messages;
                    //data is cached
                    player.uiHandler.sendEmptyMessage(player.MSG_CHAT_LOADED);
                    return;
                }
            }
            // An item whose value is empty has no chat source, so the panel switches straight to
            // the nothing-to-show text.
            if (TextUtils.isEmpty(((ItemInfo) player.playlistItems.get(player.playlistIndex)).value)) {
                player.chatProgressLayout.setVisibility(View.GONE);
                player.chatListView.setVisibility(View.GONE);
                player.chatEmptyLayout.setVisibility(View.VISIBLE);
                player.chatEmptyText.setText(player.getString(R.string.archive_chat_notthing_txt));
            } else {
                player.chatLoadingText.setText(player.getString(R.string.archive_chat_downloading_txt));
                player.chatLoadingInfoText.setVisibility(View.VISIBLE);
                player.chatLoadingInfoText.setText(player.getString(R.string.archive_chat_downloading_longtime_txt));
                // The thread is kept on the player and gets its range from this loader; it writes
                // results back through loader.player.
                player.chatDownloadThread = new ChatDownloadThread(this, startIndex, endIndex);
                player.chatDownloadThread.setName("archive");
                player.chatDownloadThread.start();
            }
        }
    }
}
