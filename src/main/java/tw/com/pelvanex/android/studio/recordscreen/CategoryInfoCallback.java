/*
 * Result callback for a category request to the broadcast API, holding the title and id given at
 * construction. On success it stores the id with setCategory and then the title with setCateString
 * in ScreenRecordPrefs. On error it only logs, so the stored category stays as it was.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import kr.co.elnerix.core.util.Logger;

class CategoryInfoCallback implements BroadcastApiController.SettingCallback {
    final ScreenRecordCasterUIActivity activity;

    private final String categoryTitle;
    private final String categoryId;

    CategoryInfoCallback(ScreenRecordCasterUIActivity activity, String categoryTitle, String categoryId) {
        this.activity = activity;
        this.categoryTitle = categoryTitle;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess() {
        Logger.fatal(activity.logTag, "[requestBroadcastCategoryInfo - onSuccess] title : " + this.categoryTitle + " / id : " + this.categoryId);
        ScreenRecordPrefs.setCategory(this.activity, this.categoryId);
        ScreenRecordPrefs.setCateString(this.activity, this.categoryTitle);
    }

    @Override
    public void onError(String message) {
        Logger.fatal(activity.logTag, "[requestBroadcastCategoryInfo] onFail ");
    }
}
