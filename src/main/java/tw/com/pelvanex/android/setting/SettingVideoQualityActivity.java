/*
 * Shows the quality rows as checkboxes that behave like radio buttons. KEYS and VALUES pair up by
 * index: row i has preference key KEYS[i] and stores the label VALUES[i]. onCreate checks the row
 * whose label equals the stored one. Each click unchecks the other rows, checks the clicked row
 * and writes its label.
 */
package tw.com.pelvanex.android.setting;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.view.Window;
import android.widget.TextView;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;

/**
 * Camera broadcast quality (R.xml.setting_video_quality): the four rows act as one choice, stored
 * under pref_key_video_quality as the quality label that StudioActivity compares.
 */
public class SettingVideoQualityActivity extends RootPreferenceActivity implements OnPreferenceClickListener {

	/**
	 * Both arrays must keep the same length and order; adding a row to one without the other
	 * breaks the index pairing.
	 */
	private static final int[] KEYS = { R.string.pref_key_video_quality_low, R.string.pref_key_video_quality_mid,
			R.string.pref_key_video_quality_high, R.string.pref_key_video_quality_very_high };
	private static final int[] VALUES = { R.string.video_quality_low, R.string.video_quality_mid,
			R.string.video_quality_high, R.string.video_quality_very_high };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getPreferenceManager().setSharedPreferencesName("elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		addPreferencesFromResource(R.xml.setting_video_quality);

		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.setting_video_quality));
		findViewById(R.id.setting_toolbar_menubutton).setOnClickListener(new VideoQualityCloseListener(this));

		String current = PreferenceHelper.getString(this, getString(R.string.pref_key_video_quality));
		for (int i = 0; i < KEYS.length; i++) {
			CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(KEYS[i]));
			pref.setOnPreferenceClickListener(this);
			// If the stored label matches none of the rows, as when nothing has been stored yet,
			// every row starts unchecked.
			pref.setChecked(getString(VALUES[i]).equals(current));
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		for (int i = 0; i < KEYS.length; i++) {
			CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(KEYS[i]));
			// Comparing references works because findPreference returns the same row object that
			// the click handler receives.
			boolean chosen = pref == preference;
			// Every row is set explicitly. This re-checks the clicked row, which the checkbox's
			// own toggle has just unchecked when it was already checked.
			pref.setChecked(chosen);
			if (chosen) {
				PreferenceHelper.putString(this, getString(R.string.pref_key_video_quality), getString(VALUES[i]));
			}
		}
		return true;
	}
}
