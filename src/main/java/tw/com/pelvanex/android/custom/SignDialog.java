/*
 * Runs the sign-in side that the sign-in and sign-up dialogs share. A tap on the Facebook or
 * Twitter button creates that SDK's service once and starts its login. The login callback builds a
 * ChannelEvent, and signInWithSns sends its snsId to ApiManager on a new thread. Every screen
 * change goes back through runOnUiThread: on 1 the dialog closes and the listener hears of it, on
 * RESULT_NEG_11 SnsSignUpDialog takes over, and on an ApiException an alert or notice is shown.
 * One progress dialog is made lazily and reused, and dismiss() always hides it.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.facebook.UserProfile;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Base of the sign-in and sign-up dialogs: progress and alerts (callable from worker threads), the
 * server's instant-notice errors, and sign-in with Facebook or Twitter. An SNS account the server
 * does not know (-11) opens the SNS sign-up form filled with the SNS profile.
 */
public class SignDialog extends Dialog implements View.OnClickListener {
  /** SNS application keys; the system properties point them at other apps. */
  static final String FACEBOOK_APP_ID = System.getProperty("facebook.app.id", "FACEBOOK_APP_ID_PLACEHOLDER");
  static final String TWITTER_CONSUMER_KEY = System.getProperty("twitter.consumer.key", "TWITTER_KEY_PLACEHOLDER");
  static final String TWITTER_CONSUMER_SECRET = System.getProperty("twitter.consumer.secret", "TWITTER_SECRET_PLACEHOLDER");

  /**
   * Picks which ApiManager login signInWithSns calls. Any value other than SNS_FACEBOOK goes to
   * Twitter.
   */
  private static final int SNS_FACEBOOK = 1;
  private static final int SNS_TWITTER = 2;

  public interface SignDialogListener {
    /** The dialog closed: cancelled, or a sign-up or the additional-info form finished. */
    void onSignDialogCancelled();
    /**
     * Called on the UI thread after dismiss(), with the event built from the SNS profile.
     */
    void onLoginSucceeded(ChannelEvent event);
    void onSignupSucceeded(ChannelEvent event);
  }

  /**
   * Notified from dismiss() after the dialog has closed, and that includes a successful SNS
   * sign-in.
   */
  public interface DismissListener {
    void onDismissed();
  }

  Activity ownerActivity;
  Context context;
  SignDialogListener listener;
  /**
   * Despite the name, this holds the theme resource passed to Dialog. It is kept so that
   * SnsSignUpDialog opens with the same theme.
   */
  int dialogType;
  /**
   * Both services are created on the first button tap and reused after that. They are also handed
   * on to SnsSignUpDialog.
   */
  FacebookService facebook;
  TwitterAuthenticator twitter;
  private ProgressDialog progressDialog;
  private DismissListener dismissListener;

  public SignDialog(Context context, SignDialogListener listener) {
    this(context, listener, android.R.style.Theme_Black_NoTitleBar);
  }

  public SignDialog(Context context, SignDialogListener listener, int dialogType) {
    super(context, dialogType);
    this.context = context;
    // The context must be an Activity: a plain Context throws ClassCastException here.
    // runOnUiThread and both SNS services rely on it.
    this.ownerActivity = (Activity) context;
    this.listener = listener;
    this.dialogType = dialogType;
  }

  /**
   * Replaces any earlier listener. Passing null stops the notifications.
   */
  public void setSignInListener(DismissListener listener) {
    dismissListener = listener;
  }

  @Override
  public void dismiss() {
    // runOnUiThread runs at once when called on the UI thread, so the progress closes before the
    // dialog itself.
    hideProgress();
    super.dismiss();
    if (dismissListener != null) {
      dismissListener.onDismissed();
    }
  }

  @Override
  public void onClick(View v) {
    // Any other view id is ignored.
    switch (v.getId()) {
      case R.id.facebook_button:
        if (facebook == null) {
          facebook = new FacebookService(ownerActivity, FACEBOOK_APP_ID, new FacebookSignIn());
        }
        facebook.login();
        break;
      case R.id.twitter_button:
        if (twitter == null) {
          twitter = new TwitterAuthenticator(ownerActivity, TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET, new TwitterSignIn());
        }
        twitter.login();
        break;
    }
  }

  /**
   * Can be called from any thread. Each call replaces the message on the same dialog.
   */
  public void showProgress(final String message) {
    ownerActivity.runOnUiThread(new Runnable() {
      public void run() {
        if (progressDialog == null) {
          progressDialog = new ProgressDialog(ownerActivity);
          // Not cancelable, so only hideProgress or dismiss can close it while a request runs.
          progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
      }
    });
  }

  public void hideProgress() {
    ownerActivity.runOnUiThread(new Runnable() {
      public void run() {
        // This check makes the call do nothing when no progress was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
    });
  }

  public void showAlert(int statusCode, final String message) {
    ownerActivity.runOnUiThread(new Runnable() {
      public void run() {
        // Builds a new alert on every call. The confirm button has no listener, so it only closes
        // the alert.
        new AlertDialog.Builder(ownerActivity).setTitle(R.string.alert_title_notice).setMessage(message)
            .setCancelable(false).setPositiveButton(R.string.button_confirm, (DialogInterface.OnClickListener) null).show();
      }
    });
  }

  public void showAlertResource(int statusCode, int messageResId) {
    // The string is resolved on the calling thread, and then the work is handed to showAlert.
    showAlert(statusCode, ownerActivity.getString(messageResId));
  }

  /** -1001 / -1002: the server's instant notice (see InstantNoticeDialog). */
  public void showErrorDialog(final int code, final Bundle extras) {
    // Posted to the UI thread because the caller is signInWithSns's worker thread.
    ownerActivity.runOnUiThread(new Runnable() {
      public void run() {
        new InstantNoticeDialog(ownerActivity, code, extras).create().show();
      }
    });
  }

  /** Signs in to the server with the SNS id; runs on a worker thread. */
  private void signInWithSns(final ChannelEvent event, final int snsType) {
    showProgress(ownerActivity.getString(R.string.in_progress));
    new Thread(new Runnable() {
      public void run() {
        try {
          int result = snsType == SNS_FACEBOOK ? ApiManager.loginWithFacebook(ownerActivity, event.snsId)
              : ApiManager.loginWithTwitter(ownerActivity, event.snsId);
          // The progress closes before the branch. Any result other than 1 or RESULT_NEG_11 leaves
          // this dialog open with no message.
          hideProgress();
          if (result == 1) {
            ownerActivity.runOnUiThread(new Runnable() {
              public void run() {
                // The dialog is dismissed first, so the DismissListener fires before
                // onLoginSucceeded.
                dismiss();
                if (listener != null) listener.onLoginSucceeded(event);
              }
            });
          } else if (result == ApiManager.RESULT_NEG_11) {
            ownerActivity.runOnUiThread(new Runnable() {
              public void run() {
                // The new form gets the same listener, the event with the SNS profile, the theme
                // and both services.
                new SnsSignUpDialog(ownerActivity, listener, event, dialogType, facebook, twitter).show();
                dismiss();
              }
            });
          }
        } catch (ApiException e) {
          hideProgress();
          // Only sub codes -1001 and -1002 carry the extras that InstantNoticeDialog shows. Every
          // other code shows the exception's message as a plain alert.
          if (e.getSubCode() == -1001 || e.getSubCode() == -1002) {
            showErrorDialog(e.getSubCode(), e.getExtras());
          } else {
            showAlert(e.getSubCode(), e.getMessage());
          }
        }
      }
    }).start();
  }

  private class FacebookSignIn extends FacebookSignInListener {
    FacebookSignIn() {
      super(ownerActivity);
    }

    @Override
    public void onProfile(UserProfile profile) {
      super.onProfile(profile);
      ChannelEvent event = new ChannelEvent();
      event.email = profile.getEmail();
      event.nickname = profile.getName();
      event.gender = profile.getGender();
      // The first name becomes the suggested nickname, while the full name goes in nickname.
      event.suggestedNickname = profile.getFirstName();
      event.snsId = profile.getId();
      // Only snsId is sent to the server. The rest of the event is used to fill the SNS sign-up
      // form.
      event.snsToken = profile.getAccessToken();
      signInWithSns(event, SNS_FACEBOOK);
    }

    @Override
    public void onFacebookError(int error) {
      showAlertResource(error, R.string.libs_sns_common_error_unknown);
    }
  }

  private class TwitterSignIn extends SnsLoginListener {
    TwitterSignIn() {
      super(ownerActivity);
    }

    @Override
    public void onAuthenticated(AccessToken token, User user) {
      super.onAuthenticated(token, user);
      // Twitter's callback gives no email or gender, so those event fields keep their defaults.
      ChannelEvent event = new ChannelEvent();
      event.suggestedNickname = user.getScreenName();
      // The numeric Twitter user id becomes the string snsId, for example 42L becomes "42".
      event.snsId = String.valueOf(token.getUserId());
      event.snsToken = token.getTokenSecret();
      signInWithSns(event, SNS_TWITTER);
    }

    @Override
    public void onTwitterError(int code) {
      showAlertResource(code, R.string.libs_sns_common_error_unknown);
    }
  }
}
