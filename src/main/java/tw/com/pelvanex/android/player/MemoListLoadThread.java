package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class MemoListLoadThread extends Thread {
    final VodArchivePlayer player;

    MemoListLoadThread(VodArchivePlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void run() {
        // memosLoading stays true until the handler processes message 15.
        player.memosLoading = true;
        try {
            player.messagePage = ApiManager.getVideoNotes(player, player.vodNo, player.bjId, "list", "50", player.memoPage);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // Message 15 is sent even after an ApiException, so the loading state is always cleared;
        // messagePage then keeps its previous value.
        player.uiHandler.sendEmptyMessage(player.MSG_MEMOS_LOADED);
    }
}
