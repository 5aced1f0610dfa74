/*
 * Walks the top-level children of the category tree from CategoryManager once. A parent with
 * children contributes only those children, each renamed in place to "parent - child" in the name
 * field that matches the device locale: Traditional Chinese, Simplified Chinese, Japanese, or the
 * base name otherwise. A parent without children contributes itself. Only entries whose isCast is
 * 1 are appended to owner.categories, in tree order, and that list is then sent to
 * owner.mCastHandler. Names are changed on the objects CategoryManager returned, so later reads of
 * those objects see the prefixed names.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.utils.DeviceUtils;

/**
 * Runnable that flattens the cached category tree into owner.categories, keeping only visible
 * entries, and posts WHAT_CATEGORYINFO_COMPLETE or WHAT_CATEGORYINFO_EXCEPTION.
 */
class LoadCategoryListTask implements Runnable {
    /**
     * Supplies the context for the locale, the categories list that is filled, the log tag and the
     * handler that receives the result.
     */
    final BroadcastApiController owner;

    LoadCategoryListTask(BroadcastApiController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {

            // A null category cache is reported as WHAT_CATEGORYINFO_EXCEPTION without touching the
            // list.
            Category categoryData = CategoryManager.getInstance().getCategoryData();
            if (categoryData != null) {
                // A null children list on the root throws inside the loop, and the catch reports
                // it as WHAT_CATEGORYINFO_EXCEPTION.
                ArrayList<Category> listCategoryOrigin = categoryData.children;
                // Read once; it picks which of the four name fields is prefixed and logged for
                // every entry.
                String strLocale = DeviceUtils.getLocale(owner.context);
                String categoryName;
                for (Category category : listCategoryOrigin) {
                    // Only two levels are visited: grandchildren are never examined, and a parent
                    // that has children is not added itself even with isCast 1; a non-null empty
                    // children list adds nothing.
                    if (category.children != null) {
                        // 하위 카테고리 이름 앞에 상위 카테고리 이름을 붙임
                        for (Category subCategory : category.children) {
                            // This rewrites the cached child name in place; a name that already
                            // carries the parent prefix is left as it is, e.g. "A - B".
                            if (TextUtils.equals(AppConstants.localeTraditionalChinese, strLocale)) {
                                // E.g. parent "Music" and child "Live" give "Music - Live" only in
                                // nameTraditionalChinese; the other name fields keep their values.
                                subCategory.nameTraditionalChinese = prefixOnce(category.nameTraditionalChinese, subCategory.nameTraditionalChinese);
                                categoryName = subCategory.nameTraditionalChinese;
                            } else if (TextUtils.equals(AppConstants.localeSimplifiedChinese, strLocale)) {
                                subCategory.nameSimplifiedChinese = prefixOnce(category.nameSimplifiedChinese, subCategory.nameSimplifiedChinese);
                                categoryName = subCategory.nameSimplifiedChinese;
                            } else if (TextUtils.equals(AppConstants.localeJapan, strLocale)) {
                                subCategory.nameJapan = prefixOnce(category.nameJapan, subCategory.nameJapan);
                                categoryName = subCategory.nameJapan;
                            } else {
                                // Any locale that matches none of the three constants uses the
                                // base name field.
                                subCategory.name = prefixOnce(category.name, subCategory.name);
                                categoryName = subCategory.name;
                            }
                            if (subCategory.isCast == 1) {
                                // Entries are appended, never cleared, so the owner must empty
                                // categories before a rerun to avoid duplicates.
                                owner.categories.add(subCategory);
                                Logger.warning(owner.tag, "[LoadCategoryListTask] onPostExecute  case1  categoryName : " + categoryName + " / categoryNo : " + subCategory.categoryNo);

                            }
                        }
                    } else {
                        // Leaf entries are not renamed: each branch reads the locale's name for
                        // the log, and the write-back stores the same value.
                        if (TextUtils.equals(AppConstants.localeTraditionalChinese, strLocale)) {
                            categoryName = category.nameTraditionalChinese;
                            category.nameTraditionalChinese = categoryName;
                        } else if (TextUtils.equals(AppConstants.localeSimplifiedChinese, strLocale)) {
                            categoryName = category.nameSimplifiedChinese;
                            category.nameSimplifiedChinese = categoryName;
                        } else if (TextUtils.equals(AppConstants.localeJapan, strLocale)) {
                            categoryName = category.nameJapan;
                            category.nameJapan = categoryName;
                        } else {
                            categoryName = category.name;
                            category.name = categoryName;
                        }

                        // A leaf is added only if its own isCast is 1, so a leaf with isCast 0 is
                        // left out of the result.
                        if (category.isCast == 1) {
                            owner.categories.add(category);
                            Logger.warning(owner.tag, "[LoadCategoryListTask] onPostExecute  case2  categoryName : " + categoryName + " / categoryNo : " + category.categoryNo);

                        }
                    }
                }
                // The message object is owner.categories itself, so the receiver gets the list the
                // owner holds, not a snapshot.
                Message messageInfo = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_CATEGORYINFO_COMPLETE, owner.categories);
                owner.mCastHandler.sendMessage(messageInfo);
            } else {
                Logger.fatal(owner.tag, "[requestBroadCasterSetting] Exception CategoryData is null");
                Message messageCategory = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_CATEGORYINFO_EXCEPTION, "CategoryData is null");
                owner.mCastHandler.sendMessage(messageCategory);
            }

        } catch (Exception e) {
            // Entries added before the exception stay in owner.categories; the message object is
            // the exception text, which can be null.
            Logger.fatal(owner.tag, "[requestBroadCasterSetting] Exception : " + e.getMessage());
            Message messageCategory = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_CATEGORYINFO_EXCEPTION, e.getMessage());
            owner.mCastHandler.sendMessage(messageCategory);
        }


    }

    /**
     * Returns parent + " - " + child unless child already starts with that prefix, so repeated
     * runs leave names as they are: "Music", "Live" gives "Music - Live", and a second call with
     * "Music - Live" returns it unchanged. Java string concatenation turns a null parent or child
     * into the text "null", e.g. child null gives "Music - null".
     */
    private static String prefixOnce(String parentName, String childName) {
        String prefix = parentName + " - ";
        if (childName != null && childName.startsWith(prefix)) {
            return childName;
        }
        return prefix + childName;
    }
}
