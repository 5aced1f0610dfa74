package tw.com.pelvanex.android.studio.recordscreen;

import android.view.Gravity;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.utils.DisplayUtils;
import kr.co.elnerix.core.util.Logger;

class StateChangeRunnable implements Runnable {
    final ScreenRecordCasterUIActivity activity;

    private final int state;

    StateChangeRunnable(ScreenRecordCasterUIActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // 0 and 1 clear a flagged bad-network state and cancel the pending start runnable. 2 shows
        // the warning, flags the network and schedules networkErrorRunnable after shortTimeout. Other
        // values do nothing.
        switch (this.state) {
            case 0:
            case 1:
                // Clearing is gated on the flag, so repeated good-network updates do not resend
                // the notification state.
                if (ScreenRecordPrefs.isTerribleNetwork(this.activity)) {
                    ScreenRecordPrefs.setTerribleNetwork(this.activity, false);
                    this.activity.popupManager.hideOverlay();
                    this.activity.sendNotificationState();
                    this.activity.callbackHandler.removeCallbacks(this.activity.networkErrorRunnable);
                }
                break;
            case 2:
                // The warning is 300dp by 68dp, at the top of the screen.
                this.activity.popupManager.showOverlay(this.activity, this.activity.getString(R.string.screenrecord_network_not_good_message),
                        DisplayUtils.dpToPx(this.activity, 300.0F), DisplayUtils.dpToPx(this.activity, 68.0F),
                        Gravity.TOP);
                ScreenRecordPrefs.setTerribleNetwork(this.activity, true);
                this.activity.sendNotificationState();
                Logger.warning(this.activity.logTag, "[call mStopTimerHandler ]");
                this.activity.stopRequested = true;
                // If the network recovers first, cases 0 and 1 remove this callback before it
                // fires.
                this.activity.callbackHandler.postDelayed(this.activity.networkErrorRunnable,this.activity.shortTimeout);
                break;
        }

    }
}
