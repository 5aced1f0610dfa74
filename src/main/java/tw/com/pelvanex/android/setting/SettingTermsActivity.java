/*
 * A preference screen whose two rows, terms of service and privacy policy, each open an alert that
 * takes the row's title and shows the matching text resource. The toolbar button closes the page
 * through TermsCloseListener.
 */
package tw.com.pelvanex.android.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

/**
 * Terms list (R.xml.terms_setting): each row shows the text of its terms.
 */
public class SettingTermsActivity extends RootPreferenceActivity implements OnPreferenceClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features must come
		// before any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getPreferenceManager().setSharedPreferencesName("elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		addPreferencesFromResource(R.xml.terms_setting);

		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.setting_terms));
		findViewById(R.id.setting_toolbar_menubutton).setOnClickListener(new TermsCloseListener(this));

		findPreference(getString(R.string.pref_key_setting_terms_of_service)).setOnPreferenceClickListener(this);
		findPreference(getString(R.string.pref_key_setting_privacy_policy)).setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the privacy policy key selects the privacy text. Any other key, which here can only
		// be the terms of service row, falls back to the terms text.
		int text = TextUtils.equals(preference.getKey(), getString(R.string.pref_key_setting_privacy_policy))
				? R.string.privacy_policy_text : R.string.terms_of_service_text;
		new AlertDialog.Builder(this).setTitle(preference.getTitle()).setMessage(text)
				.setPositiveButton(R.string.button_confirm, null).show();
		// Returning true marks the click as handled.
		return true;
	}
}
