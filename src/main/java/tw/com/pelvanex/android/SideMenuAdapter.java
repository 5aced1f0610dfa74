/*
 * Builds the rows of an expandable category menu. Each group and child row shows the category name
 * in the language chosen by deviceKey and, when positive, its broadcast count.
 * setSelectedPositions and clearSelection store positions that take effect the next time rows are
 * built, while highlightSelected repaints the given views at once. Both paths remember the
 * highlighted views, so the next highlightSelected call can restore the previous ones to their
 * normal selector background.
 */
package tw.com.pelvanex.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.pelvanex.android.c.Category;

/**
 * <b>SideMenuAdapter.java</b>
 * <pre>
 * 사이드메뉴, 메인메뉴 어댑터
 * </pre>
 */
public class SideMenuAdapter extends BaseCategoryAdapter {

	/**
	 * -1 means nothing is selected; a group is highlighted only while no child is selected.
	 */
	private int							selectedGroup			= -1;
	private int							selectedChild			= -1;
	/**
	 * Last views painted with the pressed background, kept so highlightSelected can reset them.
	 */
	private LinearLayout				selectedGroupView		= null;
	private LinearLayout				selectedChildView		= null;

	public SideMenuAdapter(Context context, ExpandableListView view, ArrayList categories) {
		super(context, view, categories);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
		// A fresh view is inflated on every call, and the recycled groupView is ignored.
		View vg = inflater.inflate(R.layout.menu_item, null);

		// Example: selectedGroup 2 with selectedChild -1 highlights group 2; once selectedChild is
		// 0, no group is highlighted.
		LinearLayout lLayout = (LinearLayout) vg.findViewById(R.id.menu_item);

		// set style & select menu
		if (selectedGroup != -1 && selectedChild == -1 && selectedGroup == groupPosition) {
			lLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sidemenu_bg_press));
			selectedGroupView = lLayout;
		} else {
			lLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_menu_item));
		}

		Category cateogyInfo = getGroupItem(groupPosition);

		String name = null;

		// Any locale other than the three listed falls back to the default name.
		if (AppConstants.localeSimplifiedChinese.equals(deviceKey)) {
			name = cateogyInfo.nameSimplifiedChinese;
		} else if (AppConstants.localeTraditionalChinese.equals(deviceKey)) {
			name = cateogyInfo.nameTraditionalChinese;
		} else if (AppConstants.localeJapan.equals(deviceKey)) {
			name = cateogyInfo.nameJapan;
		} else {
			name = cateogyInfo.name;
		}

		// add depth expand flag
		if (getChildrenCount(groupPosition) > 0) {
			// Adds an expand marker; for example, "Music" with children becomes "Music +" when
			// collapsed and "Music -" when expanded.
			if (isExpanded) {
				name = name + " -";
			} else {
				name = name + " +";
			}
		}

		TextView title = (TextView) vg.findViewById(R.id.menu_title);

		title.setTextColor(Color.WHITE);
		title.setText("  " + name);

		ImageView icon = (ImageView) vg.findViewById(R.id.menu_icon);
		String categoryName = cateogyInfo.name;
		categoryName.toLowerCase().replaceAll(" ", "");

		// 8 is View.GONE, so the icon is always hidden.
		icon.setVisibility(8);

		TextView count = (TextView) vg.findViewById(R.id.broadcast_count);

		// the count view is only touched for categories whose id is not "0" (featured)
		if (!TextUtils.equals("0", cateogyInfo.categoryNo)) {
			// A count of zero or less hides the view.
			if (cateogyInfo.broadcastCount > 0) {
				count.setText(String.valueOf(cateogyInfo.broadcastCount));
				count.setVisibility(View.VISIBLE);
			} else {
				count.setVisibility(View.GONE);
			}
		}
		return vg;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
		View vc = inflater.inflate(R.layout.menu_subitem, null);

		// Only childPosition is compared, so with selectedChild 1 the second child of every
		// expanded group is highlighted.
		LinearLayout lLayout = (LinearLayout) vc.findViewById(R.id.menu_subitem);

		// set style & select menu
		if (selectedChild != -1 && selectedChild == childPosition) {
			lLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sidemenu_bg_press));
			selectedChildView = lLayout;
		} else {
			lLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_menu_subitem));
		}

		String name = null;
		Category cateogyInfo = getChildItem(groupPosition, childPosition);

		if (AppConstants.localeSimplifiedChinese.equals(deviceKey)) {
			name = cateogyInfo.nameSimplifiedChinese;
		} else if (AppConstants.localeTraditionalChinese.equals(deviceKey)) {
			name = cateogyInfo.nameTraditionalChinese;
		} else if (AppConstants.localeJapan.equals(deviceKey)) {
			name = cateogyInfo.nameJapan;
		} else {
			name = cateogyInfo.name;
		}

		// Child titles get neither the leading spaces nor the expand marker.
		TextView menuTitle = (TextView) vc.findViewById(R.id.sub_menu_title);
		menuTitle.setText(name);

		TextView count = (TextView) vc.findViewById(R.id.sub_broadcast_count);

		// Unlike groups, child counts are handled for every category number.
		if (cateogyInfo.broadcastCount > 0) {
			count.setText(String.valueOf(cateogyInfo.broadcastCount));
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}

		return vc;
	}

	/**
	 * Looks up the drawable "icon_category_" + locale, or null when none exists.
	 */
	private Drawable loadCategoryIcon(String locale) {
		Resources r = context.getResources();
		int id = r.getIdentifier("icon_category_" + locale, "drawable", context.getPackageName());
		if (id != 0) {
			return context.getResources().getDrawable(id);
		}

		return null;
	}

	public void setSelectedPositions(int groupPosition, int childPosition) {
		// Rows are not rebuilt here; the new positions apply when the list next asks for views.
		selectedGroup = groupPosition;
		selectedChild = childPosition;
	}

	public void clearSelection() {
		// The remembered views are left as they are, so their backgrounds stay until the next
		// highlightSelected call or rebuild.
		selectedGroup = -1;
		selectedChild = -1;
	}

	public void highlightSelected(LinearLayout groupView, LinearLayout childView) {

		// clear previously selected
		if (selectedGroupView != null && !selectedGroupView.equals(groupView)) {
			// View does not override equals, so this compares identity and resets only a view
			// other than the new one.
			selectedGroupView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_menu_item));
		}

		if (selectedChildView != null && !selectedChildView.equals(childView)) {
			selectedChildView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_menu_subitem));
		}

		// set highlight for selected object
		if (groupView != null) {
			groupView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sidemenu_bg_press));
			selectedGroupView = groupView;
		}

		// A null childView still resets the previous child's background above, but
		// selectedChildView keeps pointing to that view.
		if (childView != null) {
			childView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sidemenu_bg_press));
			selectedChildView = childView;
		}
	}
}
