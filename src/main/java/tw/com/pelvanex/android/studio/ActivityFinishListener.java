/*
 * Closes the given broadcast activity when the user accepts an instant notice dialog, and does
 * nothing else.
 */
package tw.com.pelvanex.android.studio;

import tw.com.pelvanex.android.custom.InstantNoticeDialog;

class ActivityFinishListener  implements InstantNoticeDialog.NoticeListener {
    final BroadcastBaseActivity activity;

    ActivityFinishListener(BroadcastBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccepted() {
        activity.finish();

    }
}
