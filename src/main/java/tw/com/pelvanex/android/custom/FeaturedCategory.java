/*
 * Builds a Category with the same string-resource label for the default and all three localized
 * names, and category number "0".
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;

public class FeaturedCategory extends Category {
	public FeaturedCategory(Context context) {
		String featured = context.getString(R.string.category_featured);  
		this.name = featured;
		this.nameJapan = featured;
		this.nameSimplifiedChinese = featured;
		this.nameTraditionalChinese = featured;
		this.categoryNo = String.valueOf(0);
	}
}
