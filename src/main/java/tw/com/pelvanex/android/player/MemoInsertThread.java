/*
 * Worker thread that sends one memo text for the player's vodNo and bjId with the ins action, then
 * hands the resulting page to the UI handler as the message object.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.MessagePage;

class MemoInsertThread extends Thread {
    final VodArchivePlayer player;
    private final String text;

    MemoInsertThread(VodArchivePlayer player, String s) {
        super();
        this.player = player;
        this.text = s;
    }

    @Override
    public void run() {
        try {
            MessagePage messagePage = ApiManager.writeVideoNote(player, player.vodNo, player.bjId, "ins", text);
            // The handler reads the page's page value to decide success; posting keeps the toast
            // and list reload on the handler's thread.
            player.uiHandler.sendMessage(player.uiHandler.obtainMessage(player.MSG_MEMO_INSERTED, messagePage));
        } catch (ApiException e) {
            // Without a page the handler reports a network problem.
            player.uiHandler.sendEmptyMessage(player.MSG_MEMO_INSERTED);
        }
    }
}
