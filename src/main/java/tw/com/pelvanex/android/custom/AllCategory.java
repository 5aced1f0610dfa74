/*
 * Builds a Category whose default and three localized names all share one string resource, so
 * every locale shows the same label.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;

public class AllCategory extends Category {
	public AllCategory(Context context) {
		String all = context.getString(R.string.category_all); 
		this.name = all;
		this.nameJapan = all;
		this.nameSimplifiedChinese = all;
		this.nameTraditionalChinese = all;
		this.categoryNo = "";
	}
}
