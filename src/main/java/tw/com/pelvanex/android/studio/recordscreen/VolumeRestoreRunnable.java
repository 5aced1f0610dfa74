/*
 * Sets the alarm stream back to the activity's savedVolume. The value is read when the runnable
 * runs, not when it is built, so a later change to that field is what gets applied.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.media.AudioManager;

    /**
     * Restores the saved volume on STREAM_ALARM with no UI flags.
     */
    class VolumeRestoreRunnable implements Runnable
    {
        final ScreenRecordCasterUIActivity activity;

        VolumeRestoreRunnable(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, this.activity.savedVolume, 0);
        }
    }
