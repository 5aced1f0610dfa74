/*
 * Shows the player's loading dialog with the loading text. The player's cancelListener can cancel
 * it, but touching outside cannot. It acts only when the dialog exists and is hidden, the activity
 * is not finishing, and resumed is set. Any exception from showing it is logged, not thrown.
 */
package tw.com.pelvanex.android.player;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

class ShowLoadingRunnable implements Runnable {
    final VodArchivePlayer player;

    ShowLoadingRunnable(VodArchivePlayer parent) {
        super();
        this.player = parent;
    }
    @Override
    public void run() {
        if (player.loadingDialog != null && !player.loadingDialog.isShowing() && !player.isFinishing() && player.resumed) {
            try {

                player.loadingDialog.setMessageRes(R.string.on_loading);
                player.loadingDialog.setOnCancelListener(player.cancelListener);
                player.loadingDialog.setCanceledOnTouchOutside(false);
                player.loadingDialog.show();
            } catch (Exception e) {
                Logger.fatal(VodArchivePlayer.TAG, "Exception : ", e);
            }

        }
    }
}
