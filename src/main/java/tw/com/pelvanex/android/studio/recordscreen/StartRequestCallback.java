/*
 * Handles the title change result for the intro screen's start button. An error shows the banned
 * word alert and resets the field state. Success goes to the caster when isGuideShow is true, and
 * otherwise goes to the guide and applies default settings.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class StartRequestCallback implements BroadcastApiController.SettingCallback
    {
        final StartClickListener listener;

        StartRequestCallback(StartClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onError(String message) {
            Logger.fatal(this.listener.activity.logTag, "[mController_BcApi] onFail : " + message);
            // The alert always uses the banned word text; the server message is only logged.
            this.listener.activity.showAlertDialog(this.listener.activity.getString(R.string.alert_banned_word));
            // setSelection needs an index within the field's text, so savedTitle must not be
            // longer than the text the field holds.
            this.listener.activity.titleEditText.setSelection(this.listener.activity.savedTitle.length());
            this.listener.activity.guideShown = false;
        }

        @Override
        public void onSuccess() {
            Logger.fatal(this.listener.activity.logTag, "[mController_BcApi] onSuccess ");
            this.listener.activity.guideShown = true;
            if(ScreenRecordPrefs.isGuideShow(this.listener.activity)) {
                this.listener.activity.goToCaster();
            }
            else {
                this.listener.activity.goToGuide();
                this.listener.activity.setDefaultSettings();
            }
        }
    }
