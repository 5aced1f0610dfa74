/*
 * Handles a pick in CategoryPickerDialog. It sends a change request through the view's
 * BroadcastApiController only when the picked number differs from the stored one, and
 * CategoryChangeCallback carries the reply back.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.text.TextUtils;

import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.studio.recordscreen.notification.CategoryPickerDialog;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

class CategorySelectHandler
    implements CategoryPickerDialog.CategorySelectedListener {
    final ScreenRecordSettingView owner;

    CategorySelectHandler(ScreenRecordSettingView screenrecordsettingview) {
        owner = screenrecordsettingview;
    }

    @Override
    public void onCategorySelected(Category category) {
        if(category != null) {
            // TextUtils.equals treats two nulls as equal, so a null number against a null stored
            // value counts as unchanged.
            boolean changed = !TextUtils.equals(ScreenRecordPrefs.getCategory(owner.context), category.categoryNo);
            // The picker reference is cleared on every non-null pick, even when no request
            // follows.
            owner.categoryPicker = null;
            if(owner.apiController != null && changed)
                owner.apiController.requestChangeCategory(owner.context, new CategoryChangeCallback(this, category), category.categoryNo);
        }
    }
}
