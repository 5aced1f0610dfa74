/*
 * Keeps one process-wide cached category tree fetched through ApiManager and turns it into a map
 * from category number to display name in the device locale. getCategoryData refetches when
 * nothing is cached or the cache is more than a minute old. buildCategoryMap only reads the cache,
 * so it returns null until a fetch has succeeded.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.utils.DeviceUtils;

public class CategoryManager {
	private static final String TAG = "CategoryManager";
	private Category categoryData = null;
	private static CategoryManager instance = null;
	private long lastLoadTime = 0;
	/**
	 * 60 * 1000 = 60000 ms: data loaded at t = 0 is reused through t = 60000 and refetched on the
	 * first call after that.
	 */
	private static final long CACHE_TIMEOUT_MS = 60 * 1000; // ms
	
	private CategoryManager() {
	}
	
	
	public static CategoryManager getInstance() {
		if(instance == null) {
			instance = new CategoryManager();
		}
		return instance;
	}
	
	
	public Category getCategoryData() throws ApiException  {
		Logger.warning(TAG, "loadCategoryData");

		long nowTime = System.currentTimeMillis();
		
		if (categoryData == null || (nowTime-lastLoadTime) >CACHE_TIMEOUT_MS) {
			Logger.warning(TAG, "reload categoryData");
			// If the fetch throws ApiException, the old data and lastLoadTime stay unchanged and
			// the exception reaches the caller.
			categoryData = ApiManager.getLiveCategories();
			lastLoadTime = System.currentTimeMillis();
		}	
		
		return categoryData;
	}
	
	
	public HashMap getCategoryMap(Context context) {
		final String locale = DeviceUtils.getLocale(context);

		return buildCategoryMap(locale);
	}
	
	
	
	public HashMap buildCategoryMap(String locale) {
		if (categoryData == null) {
			Logger.warning(TAG, "categoryData null");
			return null;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		// A top-level item with children adds one entry per child, keyed by the child's number and
		// named parent then child; an item without children adds its own number.
		ArrayList<Category> items = categoryData.children;
		for (Category item : items) {
			if (item.children != null) {
				ArrayList<Category> subItems = item.children;
				for (Category subItem : subItems) {
					String name = null;
					if (AppConstants.localeSimplifiedChinese.equals(locale)) {
						name = item.nameSimplifiedChinese + " " + subItem.nameSimplifiedChinese;
					} else if (AppConstants.localeTraditionalChinese.equals(locale)) {
						name = item.nameTraditionalChinese + " " + subItem.nameTraditionalChinese;
					} else if (AppConstants.localeJapan.equals(locale)) {
						name = item.nameJapan + " " + subItem.nameJapan;
					} else{
						name = item.name + " " + subItem.name;
					}
					// When both localized names are empty strings the joined name is a single
					// space, so the default names are used instead.
					if (TextUtils.equals(" ", name)) {
						name = item.name + " " + subItem.name;
					}
					map.put(subItem.categoryNo, name);
				}
			} else {
				String name = null;
						
				if (AppConstants.localeSimplifiedChinese.equals(locale)) {
					name = item.nameSimplifiedChinese;
				} else if (AppConstants.localeTraditionalChinese.equals(locale)) {
					name = item.nameTraditionalChinese;
				} else if (AppConstants.localeJapan.equals(locale)) {
					name = item.nameJapan;
				} else {
					name = item.name;
				}
				
				// For a null or empty localized name, this branch falls back to the default name.
				if (TextUtils.isEmpty(name)) {
					name = item.name;
				}
				
				map.put(item.categoryNo, name);
			}
    	}
		
		return map;
	}
}
