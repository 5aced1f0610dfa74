package tw.com.pelvanex.android.studio.recordscreen.settings;

import tw.com.pelvanex.android.studio.recordscreen.notification.StringResultListener;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

/**
 * Receives the edited text and stores it as the broadcast title, then shows it in
 * titleView.
 */
class TitleResultListener
    implements StringResultListener {
    private final String originalTitle;
    final ScreenRecordSettingView owner;

    TitleResultListener(ScreenRecordSettingView screenrecordsettingview, String s) {
        owner = screenrecordsettingview;
        originalTitle = s;
    }

    @Override
    public void onResult(String s) {
        ScreenRecordPrefs.setBroadcastTitle(owner.context, s);
        owner.titleView.setText(s);
        // The view is refreshed only when the text differs from what it was when the editor
        // opened; originalTitle must not be null.
        if(!originalTitle.equals(s)) {
            owner.refreshState();
            return;
        } else {
            return;
        }
    }
}
