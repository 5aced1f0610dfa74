/*
 * A preference screen backed by the "elnerix_preference" file. Changes to title, category, age
 * restriction and hide-from-list are refused locally and sent to the server on a new thread behind
 * one shared progress dialog. The category choices are loaded once in onCreate by
 * CategoryLoadTask, which onDestroy cancels if it is still running. The video quality summary is
 * read again in onResume, so it reflects what SettingVideoQualityActivity stored.
 */
package tw.com.pelvanex.android.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.net.ApiException;

/**
 * Broadcast settings (R.xml.broadcast_setting): title, category, age restriction and hiding from
 * the list are sent to the server (the ApiManager setters store them on success, then StudioHandler
 * reopens the screen); the video quality row opens SettingVideoQualityActivity.
 */
public class SettingStudioActivity extends RootPreferenceActivity implements OnPreferenceChangeListener,
		OnPreferenceClickListener {

	/**
	 * One dialog is shared by all server-backed changes and is shown only when it is not already
	 * up, so overlapping requests never stack dialogs.
	 */
	ProgressDialog progressDialog = null;
	Handler handler = new StudioHandler(this);
	/**
	 * Kept so that onDestroy can cancel a load that is still running.
	 */
	CategoryLoadTask categoryTask = null;

	private ListPreference categoryPref = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Name and mode are set before addPreferencesFromResource, so the inflated rows read and
		// write this shared file.
		getPreferenceManager().setSharedPreferencesName("elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		addPreferencesFromResource(R.xml.broadcast_setting);

		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.broadcast_setting));
		findViewById(R.id.setting_toolbar_menubutton).setOnClickListener(new StudioCloseListener(this));

		EditTextPreference titlePref = (EditTextPreference) findPreference(getString(R.string.pref_key_broadcast_title));
		titlePref.setSummary(titlePref.getText());
		titlePref.setOnPreferenceChangeListener(this);
		categoryPref = (ListPreference) findPreference(getString(R.string.pref_key_category));
		categoryPref.setOnPreferenceChangeListener(this);
		findPreference(getString(R.string.pref_key_age_restricted)).setOnPreferenceChangeListener(this);
		findPreference(getString(R.string.pref_key_hide_from_list)).setOnPreferenceChangeListener(this);
		findPreference(getString(R.string.pref_key_video_quality)).setOnPreferenceClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.in_progress));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new StudioCancelListener(this));

		categoryTask = new CategoryLoadTask();
		categoryTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so coming back from the quality screen shows the label that was
		// just stored.
		findPreference(getString(R.string.pref_key_video_quality)).setSummary(
				PreferenceHelper.getString(this, getString(R.string.pref_key_video_quality)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (categoryTask != null) {
			// cancel(true) may interrupt the loading thread; onCancelled then dismisses the
			// loading dialog, and onPostExecute does not fill the list.
			categoryTask.cancel(true);
		}
	}

	/**
	 * Every server-backed change returns false: the value is stored by ApiManager once the server
	 * accepts it.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Unrelated keys return true and the framework stores them as usual. A title is trimmed
		// first, and a blank one such as "  " is dropped without any request.
		String key = preference.getKey();
		Runnable task;
		if (TextUtils.equals(key, getString(R.string.pref_key_broadcast_title))) {
			String title = String.valueOf(newValue).trim();
			if (TextUtils.isEmpty(title)) {
				return false;
			}
			task = new BroadcastTitleRunnable(this, title);
		} else if (TextUtils.equals(key, getString(R.string.pref_key_category))) {
			task = new BroadcastCategoryRunnable(this, String.valueOf(newValue));
		} else if (TextUtils.equals(key, getString(R.string.pref_key_age_restricted))) {
			task = new AgeRestrictedFlagRunnable(this, (Boolean) newValue);
		} else if (TextUtils.equals(key, getString(R.string.pref_key_hide_from_list))) {
			task = new HideFromListFlagRunnable(this, (Boolean) newValue);
		} else {
			return true;
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		new Thread(task).start();
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		startActivity(new Intent(this, SettingVideoQualityActivity.class));
		return true;
	}

	/**
	 * Loads the broadcast categories (id -> display name) into the category list.
	 */
	class CategoryLoadTask extends AsyncTask<Object, Void, HashMap> {

		/**
		 * A named reference to the outer activity, used as the dialog context.
		 */
		final SettingStudioActivity activity = SettingStudioActivity.this;
		private ProgressDialog loadingDialog = null;

		@Override
		protected void onPreExecute() {
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setMessage(getString(R.string.on_loading));
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new StudioProgressCancelListener(this));
			loadingDialog.show();
		}

		@Override
		protected HashMap doInBackground(Object... params) {
			try {
				CategoryManager manager = CategoryManager.getInstance();
				// getCategoryData runs before getCategoryMap. An ApiException from either is
				// logged and becomes null, which leaves the list as it was.
				manager.getCategoryData();
				return manager.getCategoryMap(activity);
			} catch (ApiException e) {
				Logger.fatal("SettingStudioActivity", e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(HashMap map) {
			loadingDialog.dismiss();
			if (map == null) {
				return;
			}
			// Map keys become entry values and map values become display names, in the map's
			// iteration order. Both arrays stay parallel because each entry fills the same index
			// i: {3 -> "A"} gives values ["3"] and names ["A"].
			int size = map.size();
			String[] values = new String[size];
			String[] names = new String[size];
			int i = 0;
			for (Object entry : map.entrySet()) {
				values[i] = String.valueOf(((java.util.Map.Entry) entry).getKey());
				names[i++] = String.valueOf(((java.util.Map.Entry) entry).getValue());
			}
			categoryPref.setEntries(names);
			categoryPref.setEntryValues(values);
			// getEntry looks up the stored value among the new entry values, so the summary shows
			// the current category's name, or nothing if the stored value is not among them.
			categoryPref.setSummary(categoryPref.getEntry());
		}

		@Override
		protected void onCancelled() {
			loadingDialog.dismiss();
		}
	}
}
