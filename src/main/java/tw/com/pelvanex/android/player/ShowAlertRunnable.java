package tw.com.pelvanex.android.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

/**
 * Shows an alert; run it on the UI thread. For the live player the alert is a line in the chat
 * list; for the clip player it is a dialog that can close the player when confirmed.
 */
class ShowAlertRunnable implements Runnable {
    final Activity activity;
    private final String text;
    private final boolean finishOnConfirm;

    ShowAlertRunnable(PlayerActivity playerActivity, String str) {
        activity = playerActivity;
        text = str;
        finishOnConfirm = false;
    }

    ShowAlertRunnable(VODPlayerActivity activity, String message, boolean finishOnConfirm) {
        this.activity = activity;
        this.text = message;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void run() {
        if (activity instanceof PlayerActivity) {
            // 4 is the chat list's centred notice row.
            new NoticePoster(((PlayerActivity) activity).chatCallback, 4, text).run();
            return;
        }
        VODPlayerActivity player = (VODPlayerActivity) activity;
        if (player.isFinishing() == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(player);
            builder.setMessage(text).setCancelable(false).setTitle(R.string.alert_title_notice).setPositiveButton(R.string.button_confirm, new FinishOnClickListener(this, finishOnConfirm));
            if ((player.alertDialog == null) || player.alertDialog.isShowing() == false) {
                player.alertDialog = builder.create();
                player.alertDialog.show();
            }
        } else {
            Logger.warning(VODPlayerActivity.class.getSimpleName(), "does not show dialog..because Activity is finishing!!!!!!");
            Toast.makeText(player.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
