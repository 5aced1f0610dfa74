/*
 * Shows a message in a non-cancelable alert whose confirm button finishes the player when
 * finishOnConfirm is set. The alert goes in the shared alertDialog slot and never replaces one
 * that is showing. When the activity is finishing, the message goes to the player's toast instead
 * of a dialog.
 */
package tw.com.pelvanex.android.player;

import android.app.AlertDialog;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

class ShowMessageDialogRunnable implements Runnable {
	final VodArchivePlayer player;
	private final String message;
	private final boolean finishOnConfirm;

	ShowMessageDialogRunnable(VodArchivePlayer parent, String msg, boolean finishOnConfirm) {
		super();
		this.player = parent;
		this.message = msg;
		this.finishOnConfirm = finishOnConfirm;
	}

	@Override
	public void run() {
		if (!player.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(player);
			builder.setMessage(message).setCancelable(false)
					.setPositiveButton(R.string.button_confirm_jp, new FinishOnConfirmListener(this, finishOnConfirm));
			try {
				if (player.alertDialog == null || !player.alertDialog.isShowing()) {
					player.alertDialog = builder.create();
					player.alertDialog.show();
				}
			} catch (Exception e) {
				Logger.fatal(VodArchivePlayer.TAG, "Exception : ", e);
			}

		} else {
			Logger.warning(VodArchivePlayer.TAG, "does not show dialog..because Activity is finishing!!!!!!");
			player.toast.setText(message);
			player.toast.show();
		}
	}
}
