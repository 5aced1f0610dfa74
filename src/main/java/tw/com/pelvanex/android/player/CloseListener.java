/*
 * Finishes the player when the user accepts an InstantNoticeDialog notice, so accepting that
 * notice closes the archive player.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.custom.InstantNoticeDialog;

/**
 * 플레이어 종료 리스너
 */
class CloseListener implements InstantNoticeDialog.NoticeListener {
    final VodArchivePlayer player;

    CloseListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onAccepted() {
        player.finish();
    }
}
