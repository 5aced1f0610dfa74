/*
 * Keeps a stored "signed in as" preference in step with Facebook: a received profile writes the
 * user's name under the pref_key_facebook_sign_in_as key, and the end of a session overwrites it
 * with an empty string. All other callbacks do nothing.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;

import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.facebook.UserProfile;
import tw.com.pelvanex.android.R;

public class FacebookSignInListener implements FacebookService.FacebookListener {
	private Context context = null;
	
	
	public FacebookSignInListener(Context context) {
		this.context = context;
	}


	@Override
	public void onLoginComplete() {
	}


	@Override
	public void onLoginCancel() {
	}


	@Override
	public void onSessionStart() {
	}


	@Override
	public void onSessionEnd() {
		PreferenceHelper.putString(context, context.getString(R.string.pref_key_facebook_sign_in_as), "");
	}


	@Override
	public void onPostStart() {
	}


	@Override
	public void onResponse(String message) {
	}


	@Override
	public void onFacebookError(int error) {
	}


	@Override
	public void onProfile(UserProfile profile) {
		PreferenceHelper.putString(context, context.getString(R.string.pref_key_facebook_sign_in_as), profile.getName());	
	}
	
}
