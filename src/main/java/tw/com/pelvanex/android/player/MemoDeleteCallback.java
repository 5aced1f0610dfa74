/*
 * Handles memo deletion results from the memo adapter: success shows a toast and reloads the memo
 * list, failure shows the returned message, and cancelling also reloads the list.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

class MemoDeleteCallback implements MemoAdapter.MemoListener {
    final VodArchivePlayer player;

    MemoDeleteCallback(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onDeleted() {
        // 불러오기
        player.toast.setText(player.getString(R.string.archive_memo_del_success_txt));
        player.toast.show();
        // Reloads with false, the same call the handler uses after a memo is inserted.
        VodArchivePlayer.loadMemos(player, false);
    }

    @Override
    public void onDeleteFailed(String message) {
        player.toast.setText(message);
        player.toast.show();
    }

    @Override
    public void onCancelled() {
        VodArchivePlayer.loadMemos(player, false);
    }
}
