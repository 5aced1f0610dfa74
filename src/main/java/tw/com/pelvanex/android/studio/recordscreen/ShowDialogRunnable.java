/*
 * Runnable that calls the camera-select activity's showDialog with id 300 when run, so the call
 * can be posted for later.
 */
package tw.com.pelvanex.android.studio.recordscreen;

    class ShowDialogRunnable implements Runnable
    {
        final RecordScreenSelectCameraActivity activity;

        ShowDialogRunnable(RecordScreenSelectCameraActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.showDialog(300);
        }
    }
