/*
 * Reloads the rank list after the sign dialog ends in any of its three ways: signup, login or
 * cancel. The list is fetched again whatever the outcome, and the event argument is not read.
 */
package tw.com.pelvanex.android.lists;

import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.c.ChannelEvent;

class BjRankListener implements SignDialog.SignDialogListener {
    final BjRankActivity activity;

    BjRankListener(BjRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignupSucceeded(ChannelEvent event) {
        this.activity.reload();
    }

    @Override
    public void onLoginSucceeded(ChannelEvent event) {
        this.activity.reload();
    }

    @Override
    public void onSignDialogCancelled() {
        this.activity.reload();
    }

}
