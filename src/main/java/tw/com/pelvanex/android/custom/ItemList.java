/*
 * Declares a list of untyped objects that is read and edited both by position and by object, with
 * bulk add, clear and size.
 */
package tw.com.pelvanex.android.custom;

import java.util.Collection;

public interface ItemList {

	public void clear();

	public Object getItem(int position);

	public void removeAt(int position);

	public void add(Object object);

	public void insert(Object object, int position);

	public void addAll(Collection collection);

	public int size();

	public void remove(Object object);

}
