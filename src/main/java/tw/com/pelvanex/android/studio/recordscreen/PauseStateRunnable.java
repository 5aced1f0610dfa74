/*
 * Pause step run on the UI thread by the state handler. While broadcasting, it mutes and pauses
 * the mute controller, moves the overlay to its paused state and tells the encoder about the
 * change. It then shows a centered toast, pauses overlay audio when sound is on, and sends the
 * pause notification broadcast. ResumeStateRunnable undoes these steps and uses audioPaused to
 * learn whether audio was paused here.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class PauseStateRunnable implements Runnable
    {
        final StateHandlerCallback callback;

        PauseStateRunnable(StateHandlerCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            // Nothing happens when not broadcasting, so a pause message that arrives before start
            // or after stop is ignored.
            if(this.callback.activity.isBroadcasting()) {
                if(this.callback.activity.muteController != null) {
                    // Muting is forced on whatever the sound setting is. Resume only unmutes when
                    // audioPaused is set, so with sound off the controller stays muted.
                    this.callback.activity.muteController.setMuted(true);
                    this.callback.activity.muteController.setPaused(true);
                    Logger.warning(this.callback.activity.logTag, "setBroadStateChange setPause");
                }

                this.callback.activity.overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_PAUSED);
                this.callback.activity.videoEncoder.setBroadStateChange(this.callback.activity.broadNo, 0);
                Logger.warning(this.callback.activity.logTag, "setBroadStateChange BROAD_STATE_PAUSE");
                this.callback.activity.centeredToast.setText(this.callback.activity.getString(R.string.screenrecord_pause_message));
                // Assumes the toast's view is a LinearLayout whose first child is its text.
                LinearLayout toastView = (LinearLayout)this.callback.activity.centeredToast.getView();
                // The null and child-count checks skip the centering when the toast has no view or
                // its view has no children.
                if(toastView != null && toastView.getChildCount() > 0) {
                    ((TextView)toastView.getChildAt(0)).setGravity(Gravity.CENTER);
                }

                this.callback.activity.centeredToast.show();
                // audioPaused marks that audio was paused here, so resume and stop know to restore it.
                if(ScreenRecordPrefs.isSound(this.callback.activity)) {
                    this.callback.activity.overlayController.pauseAudio();
                    this.callback.activity.audioPaused = true;
                }

                this.callback.activity.sendNotiBroadcast("intent.screenrecord.noti.pause");
                this.callback.activity.setBroadcastPaused(true);
            }
        }
    }
