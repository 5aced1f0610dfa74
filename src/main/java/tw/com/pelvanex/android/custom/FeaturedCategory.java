package tw.com.pelvanex.android.custom;

import android.content.Context;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;

/**
 * Pseudo category for featured items; every localized name uses the same label.
 */
public class FeaturedCategory extends Category {
	public FeaturedCategory(Context context) {
		String featured = context.getString(R.string.category_featured);  
		this.name = featured;
		this.nameJa = featured;
		this.nameEn = featured;
		this.nameZhCn = featured;
		this.nameZhTw = featured;
		// Featured uses the id "0", distinct from the empty id of the all category.
		this.categoryId = String.valueOf(0);
	}
}
