package tw.com.pelvanex.android;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.net.ApiException;

/**
 * Loads the live category tree off the UI thread, then rebuilds the side menu's category list.
 */
class ConfigLoadTask implements Runnable {

    final BaseActivity owner;

    ConfigLoadTask(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Loaded through the shared cache, which also serves the category names of other screens.
            final Category data = CategoryManager.getInstance().getCategoryData();
            // A null result leaves the current category list as it is.
            if (data != null) {
                // Menu views may only be touched on the UI thread, so the result is handed over
                // there.
                owner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.menuData = data;
                        owner.refreshCategoryList();
                    }
                });
            }
        } catch (ApiException e) {
            Logger.fatal("ConfigLoadTask", "category load failed", e);
        }
    }
}
