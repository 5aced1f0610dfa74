package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.custom.SignDialog;

/**
 * When the sign dialog is dismissed, the activity finishes only if finishPending is set.
 */
class ActivityFinishListener implements SignDialog.DismissListener {

    final PlayerActivity activity;

    ActivityFinishListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        if (activity.finishPending) {
            activity.finish();
        }
    }
}
