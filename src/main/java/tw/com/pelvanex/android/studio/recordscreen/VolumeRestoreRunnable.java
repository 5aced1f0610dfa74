package tw.com.pelvanex.android.studio.recordscreen;

    /**
     * Restores the saved volume on stream 4 (STREAM_ALARM) with no UI flags.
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
            this.activity.audioManager.setStreamVolume(4, this.activity.savedVolume, 0);
        }
    }
