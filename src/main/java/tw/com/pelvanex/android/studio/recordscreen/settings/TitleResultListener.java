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

    TitleResultListener(ScreenRecordSettingView screenrecordsettingview, String originalTitle) {
        owner = screenrecordsettingview;
        this.originalTitle = originalTitle;
    }

    @Override
    public void onResult(String title) {
        ScreenRecordPrefs.setBroadcastTitle(owner.context, title);
        owner.titleView.setText(title);
        // The title change is requested only when the text differs from what it was when the
        // editor opened; originalTitle must not be null.
        if(!originalTitle.equals(title)) {
            owner.requestTitleChange();
            return;
        } else {
            return;
        }
    }
}
