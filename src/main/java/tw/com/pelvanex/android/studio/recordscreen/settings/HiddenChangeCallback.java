/*
 * Applies a successful hide-from-list request by flipping both the stored preference and the
 * checkbox to the opposite of the checkbox's current state, then clears the view's pendingRequest.
 * On error it shows the message and leaves pendingRequest set.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

class HiddenChangeCallback
    implements BroadcastApiController.SettingCallback {
    final ScreenRecordSettingView owner;

    HiddenChangeCallback(ScreenRecordSettingView screenrecordsettingview) {
        owner = screenrecordsettingview;
    }

    @Override
    public void onSuccess() {
        // The checkbox still holds the old value here, so a checked box ends with false stored and
        // the box unchecked.
        if(owner.hiddenCheckBox.isChecked()) {
            ScreenRecordPrefs.setHideFromList(owner.context, false);
            owner.hiddenCheckBox.setChecked(false);
        } else {
            ScreenRecordPrefs.setHideFromList(owner.context, true);
            owner.hiddenCheckBox.setChecked(true);
        }
        owner.pendingRequest = null;
    }

    @Override
    public void onError(String s) {
        owner.showError(s);
    }
}
