/*
 * Supplies Category rows to an adapter view, each row with a radio button and a title. The title
 * is picked by the device locale, which is read once from DeviceUtils in the constructor. A row's
 * button is checked when its category number equals the one stored in ScreenRecordPrefs.
 * setCategories keeps the given list itself and does not call notifyDataSetChanged.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.utils.DeviceUtils;

public class CategoryAdapter extends BaseAdapter {
    protected Context context;
    private ArrayList categories;
    private LayoutInflater inflater;
    /**
     * Captured only at construction, so a later locale change does not reach this adapter.
     */
    private String locale;

    @Override
    public Object getItem(int i)
    {
        return getCategory(i);
    }

    public CategoryAdapter(Context context1)
    {
        context = null;
        inflater = null;
        categories = null;
        locale = null;
        context = context1;
        inflater = LayoutInflater.from(context1);
        locale = DeviceUtils.getLocale(context);
    }

    public void setCategories(ArrayList arraylist)
    {
        categories = arraylist;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the view shows no rows before setCategories.
        int count = 0;
        if(categories != null)
        {
            count = categories.size();
        }
        return count;
    }

    /**
     * Needs a list to be set and an index below getCount; the element is cast to Category.
     */
    public Category getCategory(int i)
    {
        return (Category)categories.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        CategoryAdapter.ViewHolder viewholder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only for
        // newly inflated rows.
        if(view != null)
        {
            viewholder = (CategoryAdapter.ViewHolder)view.getTag();
        } else
        {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recordscreen_expandable_child, null);
            viewholder = new CategoryAdapter.ViewHolder();
            viewholder.radioButton = (RadioButton)view.findViewById(R.id.radio_category);
            viewholder.titleView = (TextView)view.findViewById(R.id.category_title);
            view.setTag(viewholder);
        }
        // A null element leaves a recycled row showing its previous title and check state.
        Category category = (Category)categories.get(i);
        if(category != null) {
        	String name = category.name;
            // Locales other than the three matched here fall back to category.name; with the Japan
            // locale, for example, nameJapan is shown.
            if(TextUtils.equals(AppConstants.localeTraditionalChinese, locale))
                name = category.nameTraditionalChinese;
            else
            if(TextUtils.equals(AppConstants.localeSimplifiedChinese, locale))
                name = category.nameSimplifiedChinese;
            else
            if(TextUtils.equals(AppConstants.localeJapan, locale))
                name = category.nameJapan;
            viewholder.titleView.setText(name);
            // Each row is set again on every bind, so only the row whose number matches the stored
            // value stays checked. The stored value must be non-null for this equals call.
            if(ScreenRecordPrefs.getCategory(context).equals(category.categoryNo))
                viewholder.radioButton.setChecked(true);
            else
                viewholder.radioButton.setChecked(false);
        }
        return view;
    }
 
    public class ViewHolder
    {
        public RadioButton radioButton;
        public TextView titleView;
 
        public ViewHolder()
        {
        }
    }
}
