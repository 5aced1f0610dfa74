/*
 * Serves a two-level expandable list from a raw list of Category groups, where each group's
 * children list gives its rows. Counts treat a null list as empty. Ids are plain positions, so
 * they shift whenever the list changes. Subclasses supply the row views and can read deviceKey to
 * pick a localized name.
 */
package tw.com.pelvanex.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.utils.DeviceUtils;

/**
 * Two-level category tree: the groups are the given categories, the children their subcategories.
 * Subclasses draw the rows in the device's language (deviceKey).
 */
public abstract class BaseCategoryAdapter extends BaseExpandableListAdapter {

	protected Context			context;
	protected LayoutInflater	inflater;
	protected String			deviceKey;
	/**
	 * This is a raw list, and every element must be a Category or the casts in getGroupItem fail.
	 */
	private ArrayList			groups;

	public BaseCategoryAdapter(Context context, ExpandableListView listView, ArrayList groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.deviceKey = DeviceUtils.getLocale(context);
		this.groups = groups;
	}

	public void setItems(ArrayList groups) {
		// Only swaps the reference; the list view is not notified here.
		this.groups = groups;
	}

	public Category getGroupItem(int groupPosition) {
		return (Category) groups.get(groupPosition);
	}

	public Category getChildItem(int groupPosition, int childPosition) {
		return (Category) getGroupItem(groupPosition).children.get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList children = getGroupItem(groupPosition).children;
		// A null children list counts as zero rows, so a group without subcategories expands to
		// nothing.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are bare positions, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
