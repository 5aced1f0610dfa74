/*
 * Lists three star-related entries and opens each one in SettingMyStarWebActivity, passing its own
 * page address as an extra. onCreate binds the preference file, loads the XML, sets up the shared
 * toolbar and registers this activity as the click listener on all three screens.
 * onPreferenceClick chooses the URL extra by preference key and then starts the web activity.
 */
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
import tw.com.pelvanex.android.star.SettingMyStarWebActivity;

public class SettingStarActivity extends RootPreferenceActivity implements OnPreferenceClickListener {

	/**
	 * 
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The file name is set before the XML is loaded, so these preferences use
		// "elnerix_preference" in private mode.
		getPreferenceManager().setSharedPreferencesName("elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.setting_star);

		// The preference list goes into the shared settings layout, whose toolbar title and close
		// button are set next.
		setContentView(R.layout.setting);
		((TextView)findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.setting_star));
		ImageView closeButton = (ImageView) findViewById(R.id.setting_toolbar_menubutton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// All three entries share one listener and are told apart by key in onPreferenceClick.
		PreferenceScreen myStarPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_my_star));
		myStarPreference.setOnPreferenceClickListener(this);

		PreferenceScreen receivedStarPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_received_star));
		receivedStarPreference.setOnPreferenceClickListener(this);

		PreferenceScreen resultOfExchangeStarPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_result_of_exchange_star));
		resultOfExchangeStarPreference.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Opens the star web page for the clicked preference
	 * @param preference This PreferenceScreen
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String strKey = preference.getKey();

		// One intent is built first and only its extras differ by key. A key outside the three
		// leaves it with no URL extra, but the activity is still started.
		Intent intent = new Intent(this, SettingMyStarWebActivity.class);
		if (TextUtils.equals(strKey, getString(R.string.pref_key_my_star))) {
			intent.putExtra("EXTRA_WEBVIEW_URL", "http://point.example/view/mobile/staritem/starbalance.aspx");
		} else if (TextUtils.equals(strKey, getString(R.string.pref_key_received_star))) {
			intent.putExtra("EXTRA_WEBVIEW_URL", "http://point.example/View/Mobile/StarOverview/StarCashout.aspx");
			// Only the received-star page adds EXTRA_GET_PARAMS, a query string with one
			// name-value pair.
			intent.putExtra("EXTRA_GET_PARAMS", "startype=1");
		} else if (TextUtils.equals(strKey, getString(R.string.pref_key_result_of_exchange_star))) {
			intent.putExtra("EXTRA_WEBVIEW_URL", "http://point.example/View/Mobile/StarOverview/StarCashoutResult.aspx");
		}

		startActivity(intent);
		
		// Returning false does not mark the click as consumed, so default preference handling
		// continues after the activity starts.
		return false;
	}

}
