/*
 * Receives the result of the category request for a picker dialog and pushes the new list into its
 * adapter; error and broadcast-info results are ignored.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;

import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;

class CategoryLoadHandler implements BroadcastApiController.CategoryCallback {

	final CategoryPickerDialog owner;

	CategoryLoadHandler(CategoryPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCategories(ArrayList categories) {
		Logger.fatal(owner.logTag, "[loadCategory] ");
		// The list is replaced, not merged, so item positions match the adapter rows after the
		// refresh.
		owner.categories = categories;
		owner.adapter.setCategories(owner.categories);
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onBroadcastInfo(Message2 broadcastInfo) {

	}
}
