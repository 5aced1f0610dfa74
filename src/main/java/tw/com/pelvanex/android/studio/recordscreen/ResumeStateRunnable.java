/*
 * Resume step run on the UI thread by the state handler. While broadcasting, it shows the resume
 * toast, moves the overlay to its resume state and records the broadcast as running and unpaused.
 * It also restores audio paused by PauseStateRunnable, unpauses the mute controller and posts
 * broadResumeRunnable.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class ResumeStateRunnable implements Runnable
    {
        final StateHandlerCallback callback;

        ResumeStateRunnable(StateHandlerCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            if(this.callback.activity.isBroadcasting()) {
                this.callback.activity.messageToast.setText(R.string.alert_resume_livecam);
                this.callback.activity.messageToast.show();
                this.callback.activity.overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_RESUME);
                ScreenRecordPrefs.setBroadcast(this.callback.activity, true);
                this.callback.activity.setBroadcastPaused(false);
                // Audio is resumed and unmuted only when the pause step paused it, which happens
                // only with sound on; otherwise the mute state set at pause stays.
                if(this.callback.activity.audioPaused) {
                    this.callback.activity.overlayController.resumeAudio();
                    this.callback.activity.audioPaused = false;
                    if(this.callback.activity.muteController != null) {
                        this.callback.activity.muteController.setMuted(false);
                    }
                }

                if(this.callback.activity.muteController != null) {
                    this.callback.activity.muteController.setPaused(false);
                }

                Logger.warning(this.callback.activity.logTag, "[RESUME Timer]");
                // Re-arms the stop runnable after longTimeout milliseconds.
                this.callback.activity.delayHandler.postDelayed(this.callback.activity.broadResumeRunnable, this.callback.activity.longTimeout);
                this.callback.activity.sendNotiBroadcast("intent.screenrecord.noti.resume");
            }
        }
    }
