/*
 * Renders the category tree for an expandable list, with each row showing the category name in the
 * device's language. Groups and children come from the base adapter's getGroupItem, getChildItem
 * and getChildrenCount, while this class builds the row views.
 */
package tw.com.pelvanex.android.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.BaseCategoryAdapter;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;

public class CategoryListAdapter extends BaseCategoryAdapter {
	private static final String TAG = "CategoryExpandableListAdapter";

	public CategoryListAdapter(Context context, ExpandableListView listView, ArrayList<Object> items) {
		super(context, listView, items);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and the recycled convertView is discarded, so no
		// view state carries over between rows.
		convertView = inflater.inflate(R.layout.category_item_child, null);
		TextView title = (TextView) convertView.findViewById(R.id.category_title);

		Category category = getChildItem(groupPosition, childPosition);

		// deviceKey is matched against the Simplified Chinese, Traditional Chinese and Japanese
		// locale constants in that order; any other value, null included, falls back to the
		// default name.
		if (AppConstants.localeSimplifiedChinese.equals(deviceKey)) {
			title.setText(category.nameSimplifiedChinese);
		} else if (AppConstants.localeTraditionalChinese.equals(deviceKey)) {
			title.setText(category.nameTraditionalChinese);
		} else if (AppConstants.localeJapan.equals(deviceKey)) {
			title.setText(category.nameJapan);
		} else {
			title.setText(category.name);
		}

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Logger.debug(TAG, "getGroupView");

		convertView = inflater.inflate(R.layout.category_item_parent, null);

		TextView title = (TextView) convertView.findViewById(R.id.category_title);

		Category category = getGroupItem(groupPosition);

		String displayText = "";
		if (AppConstants.localeSimplifiedChinese.equals(deviceKey)) {
			displayText = category.nameSimplifiedChinese;
		} else if (AppConstants.localeTraditionalChinese.equals(deviceKey)) {
			displayText = category.nameTraditionalChinese;
		} else if (AppConstants.localeJapan.equals(deviceKey)) {
			displayText = category.nameJapan;
		} else {
			displayText = category.name;
		}

		int childCount = getChildrenCount(groupPosition);

		// Only groups with children get a marker: an expanded group titled Music shows "Music -",
		// a collapsed one shows "Music +", and a childless group shows the bare name.
		if (childCount > 0) {
			if (isExpanded) {
				displayText += " -";
			} else {
				displayText += " +";
			}
		}

		title.setText(displayText);

		return convertView;
	}

}
