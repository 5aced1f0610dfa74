/*
 * Inflates share_layout into this panel, caps the text field at MAX_LENGTH and shows the count
 * left, and lets each service button either switch that service or start its sign-in. The two
 * services are created lazily on first use and report back through the inner listeners, which
 * clear sharingPending, refresh the buttons and show result toasts. updateShareButtons runs after
 * every click and after a sign-in completes, and post reads the buttons' selected state, so that
 * state decides where the text goes.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Share panel of the players and the studio: a text (at most 140 characters, the count left is
 * shown) posted to Facebook and/or Twitter. Tapping a service that is not signed in starts its
 * sign-in (sharingPending is then set, so Back brings the panel back); a signed-in service is
 * switched on or off for the next post.
 */
public class ShareLayout extends LinearLayout implements View.OnClickListener, TextWatcher {
  private static final int MAX_LENGTH = 140;

  /**
   * Set when a tap starts a service sign-in, cleared by FacebookShare or TwitterShare when that
   * sign-in completes; public so the holding screen can read it.
   */
  public boolean sharingPending = false;

  private final Activity activity;
  private final EditText textField;
  private final TextView lengthText;
  private final Button facebookButton;
  private final Button twitterButton;
  private FacebookService facebook;
  private TwitterAuthenticator twitter;
  /**
   * The user's choice for each service; a button only shows on when its choice is true and the
   * service is signed in.
   */
  private boolean facebookOn = true;
  private boolean twitterOn = true;

  public ShareLayout(Context context) {
    super(context);
    // The context must be an Activity, or this cast throws ClassCastException.
    activity = (Activity) context;
    LayoutInflater.from(context).inflate(R.layout.share_layout, this, true);
    textField = (EditText) findViewById(R.id.sns_text);
    textField.addTextChangedListener(this);
    lengthText = (TextView) findViewById(R.id.length_text);
    facebookButton = (Button) findViewById(R.id.facebook_button);
    facebookButton.setOnClickListener(this);
    twitterButton = (Button) findViewById(R.id.twitter_button);
    twitterButton.setOnClickListener(this);
    findViewById(R.id.ok_button).setOnClickListener(this);
    findViewById(R.id.cancel_button).setOnClickListener(this);
    // Called once with null to show the starting count; the method ignores its argument and reads
    // textField, so an empty field shows 140.
    afterTextChanged(null);
  }

  public void setText(String text) {
    textField.setText(text);
  }

  /** Shows each service as on only while it is signed in and chosen. */
  public void updateShareButtons() {
    facebookButton.setSelected(facebookOn && facebook().isLoggedIn());
    facebookButton.setBackgroundResource(facebookButton.isSelected() ? R.drawable.bt_facebook_on : R.drawable.bt_facebook_off);
    twitterButton.setSelected(twitterOn && twitter().isLoggedIn());
    twitterButton.setBackgroundResource(twitterButton.isSelected() ? R.drawable.bt_twitter_on : R.drawable.bt_twitter_off);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.facebook_button:
        if (facebook().isLoggedIn()) {
          facebookOn = !facebookOn;
        } else {
          // Forced on so that the service is selected once its sign-in completes, even if it had
          // been switched off earlier.
          facebookOn = true;
          sharingPending = true;
          facebook().login();
        }
        break;
      case R.id.twitter_button:
        if (twitter().isLoggedIn()) {
          twitterOn = !twitterOn;
        } else {
          twitterOn = true;
          sharingPending = true;
          twitter().login();
        }
        break;
      case R.id.ok_button:
        post(textField.getText().toString());
        break;
      case R.id.cancel_button:
        // Back closes the panel on every screen that holds it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        break;
    }
    // Runs for every button, OK and Cancel included; a service still signing in reads as not
    // logged in here, so its button stays off until the listener refreshes it.
    updateShareButtons();
  }

  private void post(String text) {
    // Empty text posts nothing and shows no toast.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    // Both services can be selected, and then each gets the same text.
    if (facebookButton.isSelected()) {
      Bundle params = new Bundle();
      params.putString("message", text);
      facebook().postFeed(params);
    }
    if (twitterButton.isSelected()) {
      twitter().updateStatus(text);
    }
  }

  /**
   * One service object is made on first call and reused; its FacebookShare listener receives the
   * sign-in and feed results.
   */
  private FacebookService facebook() {
    if (facebook == null) {
      facebook = new FacebookService(activity, SignDialog.FACEBOOK_APP_ID, new FacebookShare());
    }
    return facebook;
  }

  private TwitterAuthenticator twitter() {
    if (twitter == null) {
      twitter = new TwitterAuthenticator(activity, SignDialog.TWITTER_CONSUMER_KEY, SignDialog.TWITTER_CONSUMER_SECRET, new TwitterShare());
    }
    return twitter;
  }

  /**
   * The listeners call this so the toast is shown on the UI thread whichever thread they run on.
   */
  private void toast(final int messageId) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Pasting 150 characters gives left = -10, so characters 140 to 150 are deleted; that deletion
    // fires this watcher again with left = 0, which sets the count to 0 before the outer call
    // returns.
    int left = MAX_LENGTH - textField.length();
    if (left < 0) {
      textField.getText().delete(MAX_LENGTH, textField.length());
      Toast.makeText(activity, R.string.error_max_input_size, Toast.LENGTH_SHORT).show();
      return;
    }
    lengthText.setText(String.valueOf(left));
  }

  private class FacebookShare extends FacebookSignInListener {
    FacebookShare() {
      super(activity);
    }

    @Override
    public void onLoginComplete() {
      // facebookOn was set true when the sign-in started, so this refresh shows the new service as
      // on.
      sharingPending = false;
      updateShareButtons();
    }

    @Override
    public void onResponse(String message) {
      toast(R.string.toast_broadcast_facebook_share_complete);
    }

    @Override
    public void onFacebookError(int error) {
      toast(R.string.studio_facebook_fail_toast_msg);
    }
  }

  private class TwitterShare extends SnsLoginListener {
    TwitterShare() {
      super(activity);
    }

    @Override
    public void onAuthenticated(AccessToken token, User user) {
      // The base listener handles the token first; only then is the pending flag cleared and the
      // buttons refreshed.
      super.onAuthenticated(token, user);
      sharingPending = false;
      updateShareButtons();
    }

    @Override
    public void onUpdated() {
      toast(R.string.toast_broadcast_twitter_share_complete);
    }

    @Override
    public void onUpdateFailed(int reason) {
      // Duplicate status and rate limit each get their own message; any other reason gets the
      // generic failure message.
      toast(reason == TwitterAuthenticator.RESULT_DUPLICATE_STATUS ? R.string.studio_twit_fail_duplicated_toast_msg
          : reason == TwitterAuthenticator.RESULT_RATE_LIMITED ? R.string.studio_twit_fail_api_limit_toast_msg
          : R.string.studio_twit_fail_toast_msg);
    }
  }
}
