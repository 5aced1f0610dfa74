/*
 * Handles a subcategory tap. It picks the name that matches the tab's locale key and highlights
 * the tapped row through the owner's category adapter. It then asks the owner to open that
 * category with its number, video count and list positions.
 */
package tw.com.pelvanex.android;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import tw.com.pelvanex.android.c.Category;

/**
 * Opens the list of the tapped subcategory, named in the device's language.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final BaseActivity 		owner;
    private final String 	tabType;

    ChildClickListener(BaseActivity owner, String tabType) {
        this.owner = owner;
        this.tabType = tabType;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Category category = (Category)parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        String name;

        // tabType is compared with the locale keys; any other value, including null, falls back to
        // the default name.
        if (AppConstants.localeSimplifiedChinese.equals(tabType)) {
            name = category.nameSimplifiedChinese;

        } else if (AppConstants.localeTraditionalChinese.equals(tabType)) {
            name = category.nameTraditionalChinese;

        } else if (AppConstants.localeJapan.equals(tabType)) {
            name = category.nameJapan;

        } else {
            name = category.name;
        }

        // The highlight needs the tapped row's menu_subitem container, so row layouts must contain
        // that id.
        LinearLayout itemParent = (LinearLayout)view.findViewById(R.id.menu_subitem);
        owner.categoryAdapter.highlightSelected(null, itemParent);

        owner.openCategory(category.categoryNo, name, category.videoCount, groupPosition, childPosition);
        // Returning true marks the click as consumed.
        return true;
    }
}
