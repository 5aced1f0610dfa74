/*
 * Handles taps on top-level side-menu categories. For a group with no children, it picks the
 * category name for the device locale, highlights the tapped row and opens the category's
 * broadcast list through BaseActivity.openCategory. Groups with children are left to the list's
 * default handling.
 */
package tw.com.pelvanex.android;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tw.com.pelvanex.android.c.Category;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final BaseActivity 		owner;
    private final String 	tabType;

    CategoryGroupClickListener(BaseActivity owner, String tabType) {
        this.owner = owner;
        this.tabType = tabType;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        Category category = (Category)parent.getExpandableListAdapter().getGroup(groupPosition);
        // A null child list and an empty child list both count as a leaf group.
        ArrayList<Category> childCategories = category.children;

        // Open if there are no subcategories
        if (childCategories == null || (childCategories != null && childCategories.size() == 0)) {
            String name;

            // Display the category names appropriately.
            if (AppConstants.localeSimplifiedChinese.equals(tabType)) {
                name = category.nameSimplifiedChinese;

            } else if (AppConstants.localeTraditionalChinese.equals(tabType)) {
                name = category.nameTraditionalChinese;

            } else if (AppConstants.localeJapan.equals(tabType)) {
                name = category.nameJapan;

            } else {
                name = category.name;
            }

            LinearLayout itemParent = (LinearLayout)view.findViewById(R.id.menu_item);
            // Uses the owner's adapter, which is set by refreshCategoryList before the list can
            // show groups.
            owner.categoryAdapter.highlightSelected(itemParent, null);

            owner.openCategory(category.categoryNo, name, category.videoCount, groupPosition, -1);
        }
        // Always returns false, so the ExpandableListView still does its own expand or collapse
        // for groups with children.
        return false;
    }
}
