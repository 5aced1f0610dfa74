/*
 * Closes the archive player when a dialog it is attached to is cancelled, for example by the back
 * key or a touch outside the dialog.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

/**
 * 다이얼로그 취소 시 플레이어 종료
 */
class ArchiveFinishOnCancelListener implements DialogInterface.OnCancelListener {
    final VodArchivePlayer player;

    ArchiveFinishOnCancelListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        player.finish();
    }
}
