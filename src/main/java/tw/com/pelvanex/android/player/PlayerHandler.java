/*
 * Handles the archive player's UI-thread messages, keyed by the numeric what value: starting
 * playback once a URL or surface is ready, shutting down on error, showing chat and memo results
 * made by worker threads, control visibility, aspect layout, volume sync and follow state. Worker
 * threads such as the chat download and memo threads only store results on the player or in the
 * message and send a message here, so view changes happen on this handler's thread. Some cases
 * queue further messages on this same handler, such as the start-playback and layout requests.
 */
package tw.com.pelvanex.android.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;
import tw.com.pelvanex.android.c.MessagePage;

class PlayerHandler extends Handler {
    final VodArchivePlayer player;

    PlayerHandler(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //----- VOD Player -----//
            case 31:
                Logger.error(VodArchivePlayer.TAG, "HANDLE_VOD_PLAY ");
                // Sets the URL and queues a start only when a view exists and its state is not 1;
                // removing any pending start first leaves exactly one queued.
                if (player.vodPlayerView != null && player.vodPlayerView.getState() != 1) {
                    player.vodPlayerView.setUrl(player.vodUrl);
                    if (player.uiHandler.hasMessages(player.MSG_START_PLAYBACK)) {
                        player.uiHandler.removeMessages(player.MSG_START_PLAYBACK);
                    }
                    player.uiHandler.sendEmptyMessage(player.MSG_START_PLAYBACK);
                }
                break;
            case 32:
                // 재생 시작
                player.showLoadingDialog();
                if (player.vodPlayerView != null) {
                    player.vodPlayerView.play();
                }
                break;
            case -1:
                // 오류 시 안내 후 종료
                if (player.toast != null) {
                    // arg1 carries a string resource id to show before closing, or -1 for no
                    // message; nothing is shown when toast is null.
                    int view_id = msg.arg1;
                    if (view_id != -1) {
                        String content = player.getString(view_id);
                        player.showToast(content);
                    }
                }
                if (player.vodPlayerView != null) {
                    // The view is released and cleared before finishing, so later messages see
                    // null and skip their player calls.
                    player.vodPlayerView.release(true);
                    player.vodPlayerView = null;
                }
                player.finish();
                break;
            case 1:
                // 처음 위치로 이동
                try {
                    // Any exception from seeking back to the start is logged and dropped, so the
                    // handler keeps running.
                    if (player.vodPlayerView != null) {
                        player.vodPlayerView.seekTo(0);
                    }
                } catch (Exception e) {
                    Logger.fatal(VodArchivePlayer.TAG, "Exception : ", e);
                }
                break;
            case 13:
                // 채팅 로드 완료
                if (player.messagesById != null && player.messagesById.size() > 0) {
                    if (player.messageCache != null && player.chatProgressLayout != null && player.chatListView != null
                            && player.chatEmptyLayout != null && player.chatMessages != null && player.chatAdapter != null && player.chatAdapter != null) {
                        // The map is cached under the current playlist index, so returning to this
                        // item lets ChatLoader reuse it without downloading.
                        player.messageCache.put(player.playlistIndex, player.messagesById);

                        player.chatProgressLayout.setVisibility(View.GONE);
                        player.chatListView.setVisibility(View.VISIBLE);
                        player.chatEmptyLayout.setVisibility(View.GONE);

                        // A type 9 row carrying the connected text is appended to the existing
                        // chat messages; the list is not cleared here.
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.type = 9;
                        chatMessage.message = player.getString(R.string.archive_chat_connected);
                        player.chatMessages.add(chatMessage);
                        player.chatAdapter.setItems(player.chatMessages);
                        player.chatAdapter.notifyDataSetChanged();
                    }
                    // The refresher starts for any map with entries, even when a view was missing
                    // and the list was not shown.
                    if (player.chatRefresher != null && player.messagesById != null) {
                        player.chatRefresher.startSecondary();
                    }
                } else {
                    if (player.chatProgressLayout != null && player.chatListView != null
                            && player.chatEmptyLayout != null && player.chatEmptyText != null) {
                        player.chatProgressLayout.setVisibility(View.GONE);
                        player.chatListView.setVisibility(View.GONE);
                        player.chatEmptyLayout.setVisibility(View.VISIBLE);
                        player.chatEmptyText.setText(player.getString(R.string.archive_chat_notthing_txt));
                    }
                }
                break;
            case 15:
                // 메모 목록 로드 완료
                if (!player.alive) {
                    break;
                }

                if (player.memoProgress != null) {
                    player.memoProgress.setVisibility(View.GONE);
                }

                if (player.messagePage != null) {
                    // A page value other than 1 is treated as failure: the nextUrl text is shown
                    // as the message in the empty layout, the list is hidden, and loading ends
                    // without touching memoList.
                    if (player.messagePage.getPage() != 1) {
                        player.memoEmptyLayout.setVisibility(View.VISIBLE);
                        player.memoEmptyText.setText(player.messagePage.getNextUrl());
                        player.memoListView.setVisibility(View.GONE);
                        player.memosLoading = false;
                        break;
                    } else {
                        // More pages exist while the total page count is above memoPage, e.g. 3 pages at
                        // index 2 gives more.
                        if (player.messagePage.getTotal() > player.memoPage) {
                            player.messagePage.setMore(true);
                        } else {
                            player.messagePage.setMore(false);
                        }

                        // 没有更多数据时移除底部视图
                        if (!player.messagePage.isMore()) {
                            // The footer goes when nothing more remains; MemoScrollListener also
                            // checks isMore before asking for another page.
                            player.memoListView.removeFooterView(player.moreFooterView);
                        }

                        // Pages are appended; a false reload is expected to clear memoList first
                        // or entries repeat.
                        player.memoList.addAll(player.messagePage.getMessages());
                        // The memo tab label shows the page's cursor value as its count.
                        player.memoTabText.setText(player.getString(R.string.memo_cnt_tab, player.messagePage.getCursor()));
                    }
                }

                // Also reached when messagePage is null, showing whatever memoList already
                // holds.
                if (player.memoList == null || player.memoList.size() == 0) {
                    player.memoEmptyLayout.setVisibility(View.VISIBLE);
                    player.memoEmptyText.setText(player.getString(R.string.archive_memo_notthing_txt));
                    player.memoListView.setVisibility(View.GONE);
                } else {
                    player.memoEmptyLayout.setVisibility(View.GONE);
                    player.memoListView.setVisibility(View.VISIBLE);
                    // The adapter gets the whole accumulated list each time and redraws it.
                    player.memoAdapter.setMemos(player.memoList);
                    player.memoAdapter.notifyDataSetChanged();
                }

                // Clearing the flag lets MemoScrollListener request the next page.
                player.memosLoading = false;
                break;
            case 17:
                // 메모 등록 결과
                if (!player.alive) {
                    break;
                }
                player.submitMemo();
                // The object is the page from MemoInsertThread, or null when that call failed.
                MessagePage messagePage = (MessagePage) msg.obj;
                if (messagePage != null) {
                    // Page value 1 means the insert worked: a toast confirms it and the list
                    // reloads with false; any other value shows the nextUrl text, or the network
                    // message when that text is empty.
                    switch (messagePage.getPage()) {
                        case 1:
                            player.toast.setText(player.getString(R.string.archive_memo_insert_success_txt));
                            player.toast.show();
                            VodArchivePlayer.loadMemos(player, false);
                            break;
                        default:
                            String message = messagePage.getNextUrl();
                            player.toast.setText(TextUtils.isEmpty(message) ? player.getString(R.string.alert_network_unavailable) : message);
                            player.toast.show();
                            break;
                    }
                } else {
                    player.toast.setText(player.getString(R.string.alert_network_unavailable));
                    player.toast.show();
                }
                break;
            case 2:
                player.showControls();
                break;
            case 3:
                player.hideControls();
                break;
            case 10:
                // Re-applies the surface sizing for the current ratioMode.
                VodArchivePlayer.applySurfaceRatio(player, player.ratioMode);
                break;
            case 20:
                // The ratio flag is updated first, then a layout message is queued, so the new
                // flag is already set when it runs.
                player.updateRatioFlag();
                player.uiHandler.sendEmptyMessage(player.MSG_LAYOUT);
                break;
            case 4:
                // Copies the remaining-time label's current text into the playing-time label.
                String playingTime = player.remainTimeText.getText().toString();
                player.playingTimeText.setText(playingTime);
                break;
            case 30:
                Logger.error(VodArchivePlayer.TAG, "HANDLE_SURFACE_CREATED_VOD_PLAY ");
                Logger.error(VodArchivePlayer.TAG, "mIsResume " + player.resumed);
                Logger.error(VodArchivePlayer.TAG, "mVodPlayer " + String.valueOf(player.vodPlayerView));
                // After the surface is created, playback starts only when the view's state is 4,
                // the player is resumed and not closing; an existing URL is kept, and any pending
                // start is replaced so only one is queued.
                if (player.vodPlayerView != null && player.vodPlayerView.getState() == 4 && player.resumed && !player.closing) {
                    if (TextUtils.isEmpty(player.vodPlayerView.getUrl())) {
                        player.vodPlayerView.setUrl(player.vodUrl);
                    }
                    if (player.uiHandler.hasMessages(player.MSG_START_PLAYBACK)) {
                        player.uiHandler.removeMessages(player.MSG_START_PLAYBACK);
                    }
                    player.uiHandler.sendEmptyMessage(player.MSG_START_PLAYBACK);
                }
                break;
            case 33:
                // 볼륨 확인
                if (player.audioManager == null) {
                    // The AudioManager is fetched once and kept; the maximum volume is re-read on
                    // every sync.
                    player.audioManager = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
                }
                player.maxVolume = player.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int current = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Logger.warning(VodArchivePlayer.TAG, "ACTION_HEADSET_PLUG Volume Progress::" + current + "  maxVolume = " + player.maxVolume);
                if (player.volumeSeekBar != null) {
                    // The seek bar is set to the music stream's current volume in the stream's own
                    // steps, not a percentage.
                    player.volumeSeekBar.setProgress(current);
                }
                break;
            case 34:
                // Shows the followed toast, then falls through into the next case, which applies
                // the following state; that case reached directly updates the button without a
                // toast.
                Toast.makeText(player.getApplication(), R.string.toast_followed, Toast.LENGTH_SHORT).show();
            case 35:
                player.following = true;
                player.followButton.setImageResource(R.drawable.bt_following_active);
                player.followButton.setBackgroundResource(R.drawable.bg_active);
                break;
            case 36:
                // Shows the unfollowed toast, then falls through into the next case to clear the
                // following state; reached directly, that case updates the button silently.
                Toast.makeText(player.getApplication(), R.string.toast_unfollowed, Toast.LENGTH_SHORT).show();
            case 37:
                player.following = false;
                player.followButton.setImageResource(R.drawable.bt_follow);
                player.followButton.setBackgroundResource(R.drawable.bg_inactive);
                break;
        }
    }
}
