/*
 * Fetches the category tree from the CategoryManager singleton and saves the categoryNo of the
 * child named "More" under the category preference key. If the tree is null or no child matches,
 * the preference is left unchanged.
 */
package tw.com.pelvanex.android.studio;

import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.net.ApiException;

class CategoryUpdateRunnable implements Runnable {
    final StudioActivity activity;

    CategoryUpdateRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CategoryManager categoryManager = null;
        Category category = null;
        try {
            categoryManager = CategoryManager.getInstance();
            category = categoryManager.getCategoryData();
            if(category != null) {
                for(Category child: category.children) {
                    // The match is exact and case-sensitive. The loop does not stop at the first
                    // match, so if several children are named "More", the last one's number is
                    // kept.
                    if(TextUtils.equals("More", child.name)) {
                        PreferenceHelper.putString(activity.getApplicationContext(),
                                activity.getApplicationContext().getString(R.string.pref_key_category),
                                child.categoryNo);
                    }
                }
            }
        } catch (ApiException e) {
            // An API failure is only logged, and the stored category stays as it was.
            Logger.fatal("StudioActivity", e.getMessage());
        }
    }
}
