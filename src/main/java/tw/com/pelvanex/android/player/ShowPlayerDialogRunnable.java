/*
 * Shows an InstantNoticeDialog of the given type and arguments, wired to the player's
 * noticeListener, in the shared alertDialog slot. Nothing happens while another dialog in that
 * slot is showing.
 */
package tw.com.pelvanex.android.player;

import android.os.Bundle;

import tw.com.pelvanex.android.custom.InstantNoticeDialog;

class ShowPlayerDialogRunnable implements Runnable {
	final VodArchivePlayer player;
	private final int dialogType;
	private final Bundle args;

	ShowPlayerDialogRunnable(VodArchivePlayer parent, int dialogType, Bundle args) {
		super();
		this.player = parent;
		this.dialogType = dialogType;
		this.args = args;
	}

	@Override
	public void run() {
		if (player.alertDialog == null || !player.alertDialog.isShowing()) {
			player.alertDialog = new InstantNoticeDialog(
					player, dialogType, args, player.noticeListener).create();
			player.alertDialog.show();
		}
	}
}
