/*
 * Keeps adapter items in a raw ArrayList and carries out each ItemList operation by delegating to
 * it. getItemId returns the position, and getView returns null here.
 */
package tw.com.pelvanex.android.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ArrayList 기반의 Custom BaseAdapter
 */
public abstract class ItemListAdapter extends BaseAdapter implements ItemList {
	private ArrayList items = new ArrayList();
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public void add(Object newItem) {
		items.add(newItem);
	}

	@Override
	public void insert(Object newItem, int position) {
		// A position equal to the size appends; any position past that makes ArrayList throw
		// IndexOutOfBoundsException.
		items.add(position, newItem);
	}

	@Override
	public void remove(Object targetItem) {
		items.remove(targetItem);
	}

	@Override
	public void removeAt(int position) {
		// Passing an int makes ArrayList remove by index, while remove above removes by equality,
		// even for an Integer item.
		items.remove(position);
	}

	@Override
	public void addAll(Collection collection) {
		items.addAll(collection);
	}

	@Override 
	public void clear() {
		items.clear();
	}

	@Override
	public int size() {
		return items.size();
	}

}
