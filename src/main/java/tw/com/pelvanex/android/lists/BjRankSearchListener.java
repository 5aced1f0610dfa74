/*
 * Reloads the search results after the sign dialog ends in any of its three ways: signup, login or
 * cancel. The list is fetched again whatever the outcome, and the event argument is not read.
 */
package tw.com.pelvanex.android.lists;

import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.c.ChannelEvent;

class BjRankSearchListener implements SignDialog.SignDialogListener {
    final BjRankSearchActivity activity;

    BjRankSearchListener(BjRankSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignupSucceeded(ChannelEvent event) {
        activity.reload();
    }

    @Override
    public void onLoginSucceeded(ChannelEvent event) {
        activity.reload();
    }

    @Override
    public void onSignDialogCancelled() {
        activity.reload();
    }

}
