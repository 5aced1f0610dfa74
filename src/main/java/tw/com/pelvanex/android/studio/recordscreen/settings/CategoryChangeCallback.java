/*
 * Passes the result of a category change request back to the settings view: on success the view
 * gets the requested category, on error it shows the message.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;

class CategoryChangeCallback
    implements BroadcastApiController.SettingCallback {
    /**
     * The requested category, kept so that onSuccess can hand it to the view.
     */
    private final Category category;
    final CategorySelectHandler handler;

    CategoryChangeCallback(CategorySelectHandler categoryselecthandler, Category category1) {
        handler = categoryselecthandler;
        category = category1;
    }

    @Override
    public void onSuccess() {
        handler.owner.onCategoryChanged(category);
    }

    @Override
    public void onError(String s) {
        handler.owner.showError(s);
    }
}
