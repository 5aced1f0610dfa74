/*
 * Closes the player screen by finishing the activity once the user accepts the instant notice
 * dialog.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.custom.InstantNoticeDialog;

class AdCloseListener implements InstantNoticeDialog.NoticeListener {

    final PlayerActivity activity;

    AdCloseListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccepted() {
        activity.finish();
    }
}
