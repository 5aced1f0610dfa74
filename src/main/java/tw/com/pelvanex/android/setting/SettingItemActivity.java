package tw.com.pelvanex.android.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

/**
 * 내정보 메뉴
 * 
 */
public class SettingItemActivity extends RootPreferenceActivity implements OnPreferenceClickListener {

	/**
	 * 
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The preferences file name is set before the XML is loaded, so each preference binds to
		// "elnerix_preference" in private mode.
		getPreferenceManager().setSharedPreferencesName("elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.setting_items);

		setContentView(R.layout.setting);
		((TextView)findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.menu_item_info));
		ImageView closeButton = (ImageView) findViewById(R.id.setting_toolbar_menubutton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		PreferenceScreen starPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_star));
		// This is the only preference given this listener, so the star key is the only one
		// expected in onPreferenceClick.
		starPreference.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Preference에 클릭 이벤트 핸들러
	 * 
	 * @param preference This PreferenceScreen
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = null;
		String targetString = preference.getKey();

		// Star 관련 설정
		if (TextUtils.equals(targetString, getString(R.string.pref_key_star))) {
			// Only the star key creates an intent.
			intent = new Intent(this, SettingStarActivity.class);			
		}		
		
		startActivity(intent);
		// Returning false leaves the preference's default click handling in place.
		return false;
	}
}
