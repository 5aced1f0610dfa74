/*
 * Stop step run on the UI thread by the state handler. It hides the timer row, shuts down the mute
 * controller and the encoder stream, and releases a held wake lock. It then resets the overlay,
 * preferences, timer, view and counters and restores audio that was paused earlier. Last, it plays
 * the ringtone, sends the stop notification broadcast, shows a toast and releases the orientation
 * lock. The Message it receives supplies arg1 and a String obj.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.NetworkUtil;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class StopStateRunnable implements Runnable
    {
        final StateHandlerCallback callback;
        private final Message message;

        StopStateRunnable(StateHandlerCallback callback, Message message) {
            super();
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void run() {
            String text = this.callback.activity.getString(R.string.alert_stop_livecam);
            int code = this.message.arg1;
            // obj must be a String or null, or this cast throws.
            String info = (String) this.message.obj;
            this.callback.activity.timeLayout.setVisibility(View.GONE);
            if(this.callback.activity.muteController != null) {
                this.callback.activity.muteController.stopRecording();
                // The controller is also a thread: if it is still alive it is interrupted and its
                // virtual display released. It is dropped either way, so later pause, resume and
                // finish steps skip it.
                if(this.callback.activity.muteController.isAlive()) {
                    this.callback.activity.muteController.interrupt();
                    this.callback.activity.muteController.releaseVirtualDisplay();
                    Logger.fatal(this.callback.activity.logTag, "[STOP - interrupt]");
                }

                this.callback.activity.muteController = null;
            }

            this.callback.activity.videoEncoder.stopStream();
            // The wake lock is released and cleared only when it is held; a lock that is not held
            // stays referenced.
            if((this.callback.activity.wakeLock != null) && (this.callback.activity.wakeLock.isHeld())) {
                this.callback.activity.wakeLock.release();
                this.callback.activity.wakeLock = null;
            }

            this.callback.activity.overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_STANDBY);
            ScreenRecordPrefs.setBroadcast(this.callback.activity, false);
            if(!ScreenRecordPrefs.isNetworkChk(this.callback.activity)) {
                ScreenRecordPrefs.setFirstNetworkChk(this.callback.activity, false);
            }

            this.callback.activity.setBroadcastPaused(false);
            this.callback.activity.recordTimer.stopTimer();
            this.callback.activity.recordTimer.resetTime();
            this.callback.activity.destroyView();
            this.callback.activity.updateUserCount("0");
            this.callback.activity.recommendCountView.setText("0");
            // Audio paused by PauseStateRunnable is resumed here so that it does not stay paused
            // after the broadcast ends.
            if(this.callback.activity.audioPaused) {
                this.callback.activity.overlayController.resumeAudio();
                this.callback.activity.audioPaused = false;
            }

            this.callback.activity.playRingtone();
            this.callback.activity.sendNotiBroadcast("intent.screenrecord.noti.stop");
            // Later checks override earlier ones: the stop text, then the admin-finish text, then
            // the offline text. With finishing set and no network, the offline text shows and
            // finishing is still reset.
            if(this.callback.activity.finishing) {
                text = this.callback.activity.getString(R.string.alert_finish_livecam_exception_admin);
                this.callback.activity.finishing = false;
            }

            if(!NetworkUtil.isOnline(this.callback.activity)) {
                text = this.callback.activity.getString(R.string.alert_upload_livecam_exception_network);
            }

            if(!TextUtils.isEmpty(text)) {
                this.callback.activity.messageToast.setText(text);
                this.callback.activity.messageToast.show();
            }

            // Releases any orientation lock.
            this.callback.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
