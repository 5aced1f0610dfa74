/*
 * Notice dialog for type 105 that counts down a block time read from the bundle and closes itself
 * when the time runs out. A PlayerAlertHandler calls showBlockedMessage once a second. Each tick
 * redraws the remaining seconds and schedules the next one, and onStop cancels any pending tick.
 */
package tw.com.pelvanex.android.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import tw.com.pelvanex.android.R;

public class PlayerAlertDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Default mode, for which no message and no countdown are set up.
     */
    private static final int NO_ACTION = 0;
    /**
     * Length of the countdown in milliseconds, taken from "args_value_1".
     */
    private int durationMillis = 0;
    /**
     * Zero means no countdown is running; the first tick sets it to now plus durationMillis.
     */
    private long endTimeMillis = 0;
    private Handler handler = new PlayerAlertHandler(this);
    private int mode = NO_ACTION;

    protected PlayerAlertDialog(Context context, int mode, Bundle bundle) {
        super(context);
        this.mode = mode;
        // getInt returns 0 for a missing key, which makes the first tick dismiss the dialog at
        // once.
        this.durationMillis = bundle.getInt("args_value_1");
        // For type 105 the countdown starts here, at construction, not when the dialog is shown.
        setupDialog();
    }

    private void setupDialog() {
        setTitle(R.string.alert_title_notice);
        switch (this.mode) {
            case 105:
                showBlockedMessage();
                setButton(-1, this.getContext().getString(R.string.button_confirm), this);
                break;
        }
    }

    @Override
    public void show() {
        // Redrawing before super.show makes the dialog open with the current remaining seconds.
        switch (this.mode) {
            case 105:
                this.showBlockedMessage();
                break;
        }
        super.show();
    }

    @Override
    protected void onStop() {
        // Removes pending ticks so the countdown stops once the dialog is no longer shown.
        this.handler.removeMessages(0);
        super.onStop();
    }

    final void showBlockedMessage() {
        startCountdown(R.string.alert_dumb_blocked);
    }

    // shows the remaining seconds and reschedules itself every second until time runs out
    private void startCountdown(int messageRes) {
        // Example: durationMillis 5000 shows 5, the next tick a second later shows 4, and so on
        // until the remaining time reaches zero.
        long currentTimeMillis = System.currentTimeMillis();
        if (this.endTimeMillis == 0) {
            this.endTimeMillis = (long) this.durationMillis + currentTimeMillis;
        }
        long remainingTime = this.endTimeMillis - currentTimeMillis;
        if (remainingTime > 0) {
            // The cast applies before the division, so 4999 ms shows as 4.
            int seconds = (int) remainingTime / 1000;
            setMessage(this.getContext().getString(messageRes, String.valueOf(seconds)));
            // Clearing first keeps a single pending tick even when show and a timer tick both call
            // in.
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            // Resetting lets the next show start a full new countdown.
            this.endTimeMillis = 0;
            this.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 105:
                this.dismiss();
                break;
        }
    }

    /**
     * The new duration takes effect on the next tick or show, since the end time is cleared and
     * recomputed from it.
     */
    public void updateArgs(Bundle bundle) {
        this.durationMillis = bundle.getInt("args_value_1");
        this.endTimeMillis = 0;
    }
}
