/*
 * Turns a tap on the category list into a selection on the picker.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.view.View;
import android.widget.AdapterView;

import kr.co.elnerix.core.util.Logger;

import tw.com.pelvanex.android.c.Category;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryPickerDialog owner;

	CategoryItemClickListener(CategoryPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Logger.error("Test", "[onItemClick] : " + position);
		// The position indexes the picker's current list, which the load handler replaces as a
		// whole, so rows and entries line up after each load.
		Category selectedCategory = (Category)owner.categories.get(position);
		owner.selectCategory(selectedCategory);
	}
}
