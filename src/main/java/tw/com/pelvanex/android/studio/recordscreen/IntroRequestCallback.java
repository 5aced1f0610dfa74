/*
 * Result handler for a settings request from the intro screen. Both outcomes reload the saved
 * title into the activity, and an error then shows the returned message in an alert.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;

    class IntroRequestCallback implements BroadcastApiController.SettingCallback
    {
        final RecordScreenIntroActivity activity;

        IntroRequestCallback(RecordScreenIntroActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onError(String message) {
            this.activity.loadSavedTitle();
            this.activity.showAlertDialog(message);
        }

        @Override
        public void onSuccess() {
            this.activity.loadSavedTitle();
        }
    }
