package tw.com.pelvanex.android.c;

import java.util.ArrayList;

/**
 * A live category from the category list (and, for the root returned by getLiveCategories, the
 * list itself in children). The localized names fall back to name.
 */
public class Category
{
	public String categoryNo;
	public String name;
	public String nameJapan;
	public String nameSimplifiedChinese;
	public String nameTraditionalChinese;
	public int isCast;
	public int broadcastCount;
	public int videoCount;
	/**
	 * Defaults to null rather than an empty list, so check it before iterating.
	 */
	public ArrayList<Category> children = null;
}
