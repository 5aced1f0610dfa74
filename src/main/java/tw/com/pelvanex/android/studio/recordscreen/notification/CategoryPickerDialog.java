/*
 * Shows a title-less overlay dialog listing categories and reports a newly chosen one. The
 * constructor reads the saved category, builds the views and starts the category request at once;
 * the load handler fills the shared list and adapter, the item-click listener passes the tapped
 * entry to selectCategory, and that notifies the listener only when the name differs from the
 * saved one, then hides. show and hide keep a visible flag so one call of show leaves a single
 * dialog on screen.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.studio.recordscreen.settings.CategoryAdapter;
import tw.com.pelvanex.android.utils.DeviceUtils;

public class CategoryPickerDialog {

	final String logTag = CategoryPickerDialog.class.getSimpleName();

	private ListView listView;
	private Dialog dialog;
	private Toast toast;

	CategoryAdapter adapter;
	/**
	 * Starts empty and is replaced wholesale by the load handler; item clicks index into it by
	 * position.
	 */
	ArrayList categories = new ArrayList();

	private boolean loading = false;
	private boolean visible = false;

	private ProgressDialog loadingDialog;
	private BroadcastApiController loader = null;
	private AlertDialog alertDialog;

	private String locale = null;
	private String selectedName;
	/**
	 * Read once at construction, so a category saved later elsewhere is not seen by this instance.
	 */
	private String savedCategory;
	private Category selectedCategory;
	private Context context;

	private CategorySelectedListener listener;

	public CategoryPickerDialog(Context context, CategorySelectedListener listener) {
		this.context = context;
		this.savedCategory = ScreenRecordPrefs.getCategory(this.context);
		this.listener = listener;
		this.locale = DeviceUtils.getLocale(this.context);
		initViews();
	}

	private void initViews() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recordscreen_cate_dialog);
		dialog.setCanceledOnTouchOutside(true);
		// An overlay window type, so the dialog can appear above other apps from a non-activity
		// context.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		listView = (ListView)dialog.findViewById(R.id.screen_record_cate_expandable_listview);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		adapter = new CategoryAdapter(context);
		listView.setAdapter(adapter);

		if(loadingDialog == null) {
			loadingDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			loadingDialog.setTitle(context.getString(R.string.studio_setting_category));
			loadingDialog.setMessage(context.getString(R.string.activity_loading));
			loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
			loadingDialog.setCancelable(true);
		}

		if(loader == null) loader = new BroadcastApiController(context);

		loadCategories();
	}

	public void show() {
		// A second show first dismisses the current dialog, so repeated calls leave one dialog on
		// screen.
		if(visible){
			hide();
			visible = false;
		}

		dialog.show();
		visible = true;
	}

	public void hide() {
		if(visible) dialog.dismiss();
		visible = false;
	}

	private void loadCategories() {
		loader.requestCategories(context, new CategoryLoadHandler(this));
	}

	final void selectCategory(Category category) {
		selectedCategory = category;
		selectedName = selectedCategory.name;
		adapter.notifyDataSetChanged();

		// TextUtils.equals treats two nulls as equal, so with no saved category any non-null name
		// is reported.
		if(!TextUtils.equals(savedCategory, selectedName)) {
			listener.onCategorySelected(selectedCategory);
		}
		hide();
	}

	public interface CategorySelectedListener {
		public void onCategorySelected(Category selectedCategory);
	}
}
