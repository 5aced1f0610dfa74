/*
 * Keeps the stored Twitter screen name in preferences matched to authentication. It is saved when
 * authentication succeeds and set to an empty string on logout. The other callbacks do nothing.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;

import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;

import twitter4j.User;
import twitter4j.auth.AccessToken;

public class SnsLoginListener implements TwitterAuthenticator.AuthListener {
  private Context context = null;

  public SnsLoginListener(Context context) {
    this.context = context;
  }

  @Override
  public void onAuthenticated(AccessToken token, User user) {
    // Dereferences user, so a null user throws. The screen name replaces any value stored earlier.
    PreferenceHelper.putString(context, context.getString(R.string.pref_key_twitter_sign_in_as), user.getScreenName());
  }

  /**
   * The update, failure, error and cancel callbacks leave the stored name unchanged.
   */
  @Override
  public void onUpdateStarted() {}

  @Override
  public void onUpdateFailed(int reason) {}

  @Override
  public void onUpdated() {}

  @Override
  public void onTwitterError(int code) {}

  @Override
  public void onCancelled() {}

  @Override
  public void onLoggedOut() {
    // Stores an empty string rather than removing the key.
    PreferenceHelper.putString(context, context.getString(R.string.pref_key_twitter_sign_in_as), "");
  }
}
