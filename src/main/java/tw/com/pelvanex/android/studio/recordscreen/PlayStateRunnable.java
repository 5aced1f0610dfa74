/*
 * Start step run on the UI thread by the state handler once the stream has started. It shows the
 * play toast, plays the ringtone, takes a wake lock and records the broadcast flag. It then picks
 * up the encoder's mute controller and sets its mute from the sound setting. Finally it shows and
 * starts the timer, moves the overlay to its start state, sends the play notification broadcast
 * and requests category info.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.res.Configuration;
import android.view.View;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class PlayStateRunnable implements Runnable
    {
        final StateHandlerCallback callback;

        PlayStateRunnable(StateHandlerCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.activity.messageToast.setText(R.string.alert_play_livecam);
            this.callback.activity.messageToast.show();

            int width;
            int height;
            // Same portrait swap as when starting the stream.
            if(this.callback.activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = this.callback.activity.videoHeight;
                height = this.callback.activity.videoWidth;
            }
            else {
                width = this.callback.activity.videoWidth;
                height = this.callback.activity.videoHeight;
            }

            this.callback.activity.playRingtone();
            this.callback.activity.initWakeLock();
            ScreenRecordPrefs.setBroadcast(this.callback.activity, true);
            // This reads the current configuration, not the orientation saved by
            // StreamStartThread, so the landscape toast flag follows the screen as it is now.
            if(this.callback.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ScreenRecordPrefs.setLandscapeToast(this.callback.activity, true);
            }

            boolean soundOn = ScreenRecordPrefs.isSound(this.callback.activity);
            // The controller comes from the encoder and is kept on the activity, where the pause,
            // resume, stop and finish steps use it; a null result skips the mute setup.
            this.callback.activity.muteController = this.callback.activity.videoEncoder.getMuteController();
            if(this.callback.activity.muteController != null) {
                if(soundOn) {
                    this.callback.activity.muteController.setMuted(false);
                }
                else {
                    this.callback.activity.muteController.setMuted(true);
                }
            }

            this.callback.activity.timeLayout.setVisibility(View.VISIBLE);
            this.callback.activity.recordTimer.startTimer();
            this.callback.activity.overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_START);
            this.callback.activity.sendNotiBroadcast("intent.screenrecord.noti.play");
            this.callback.activity.requestCategoryInfo();
        }
    }
