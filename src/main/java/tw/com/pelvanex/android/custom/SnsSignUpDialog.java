/*
 * Sign-up form for an account that arrives through an SNS sign-in, prefilled from a ChannelEvent.
 * Each constructor assigns userInfo after initLayout, then fills the form. A non-null email marks
 * the account as linked and copies the email, nickname and gender; without one, only a suggested
 * nickname is copied. On submit, fillRequest puts the SNS id and token into the request, and
 * submitRequest picks the register call by the linked flag.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.utils.StringUtils;

public class SnsSignUpDialog extends BaseSignUpDialog {
  protected static final int MODE_NEW_ACCOUNT = 0;
  protected static final int MODE_LINKED_ACCOUNT = 1;

  /**
   * Set only when the ChannelEvent carries an email; it decides which register call submitRequest
   * makes.
   */
  private boolean linkedAccount = false;
  /**
   * Stays null during initLayout, because the constructors assign it only afterwards.
   */
  private ChannelEvent userInfo = null;

  public SnsSignUpDialog(Context context, SignDialog.SignDialogListener listener, ChannelEvent info, int dialogType, FacebookService facebook, TwitterAuthenticator twitter) {
    super(context, listener, dialogType, facebook, twitter);
    initLayout();
    userInfo = info;

    // Only null counts as unlinked; an empty email string still sets linkedAccount.
    if (userInfo.email != null) {
      linkedAccount = true;
      emailField.setText(userInfo.email);

      if (!TextUtils.isEmpty(userInfo.nickname)) {
        usernameField.setText(userInfo.nickname);
      }
      if (!TextUtils.isEmpty(userInfo.gender)) {
        // Any gender other than exactly "male", such as "Male" or "female", checks the female
        // button.
        if (TextUtils.equals("male", userInfo.gender)) {
          genderGroup.check(R.id.gender_male);
        } else {
          genderGroup.check(R.id.gender_female);
        }
      }
    } else if (!TextUtils.isEmpty(userInfo.suggestedNickname)) {
      // Without an email, nickname and gender are not read.
      usernameField.setText(userInfo.suggestedNickname);
    }
    // Focus starts on the username, the first field isInputValid checks.
    usernameField.requestFocus();
  }

  /**
   * Runs the same fill steps as the constructor above, without a dialogType.
   */
  public SnsSignUpDialog(Context context, SignDialog.SignDialogListener listener, ChannelEvent info, FacebookService facebook, TwitterAuthenticator twitter) {
    super(context, listener, facebook, twitter);
    initLayout();
    userInfo = info;

    if (userInfo.email != null) {
      linkedAccount = true;
      emailField.setText(userInfo.email);

      if (!TextUtils.isEmpty(userInfo.nickname)) {
        usernameField.setText(userInfo.nickname);
      }
      if (!TextUtils.isEmpty(userInfo.gender)) {
        if (TextUtils.equals("male", userInfo.gender)) {
          genderGroup.check(R.id.gender_male);
        } else {
          genderGroup.check(R.id.gender_female);
        }
      }
    } else if (!TextUtils.isEmpty(userInfo.suggestedNickname)) {
      usernameField.setText(userInfo.suggestedNickname);
    }
    usernameField.requestFocus();
  }

  @Override
  public boolean isInputValid() {
    // Checks empty username, username whitespace, gender, email, then birth month. Unlike the
    // email form, there are no password checks.
    boolean result = false;

    if (TextUtils.isEmpty(usernameField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_nickname), Toast.LENGTH_SHORT).show();
    } else if (StringUtils.containsWhitespace(usernameField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_remove_space), Toast.LENGTH_SHORT).show();
    } else if (genderGroup.getCheckedRadioButtonId() < 0) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_gender), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(emailField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_email), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(birthMonthView.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_birthday), Toast.LENGTH_SHORT).show();
    } else {
      result = true;
    }

    return result;
  }

  @Override
  public void setupLayout() {
    setContentView(R.layout.setting_signup_using_sns);
  }

  @Override
  public void onPostInit() {
    // The action key on the email field opens the birthday picker.
    emailField.setOnEditorActionListener(new SnsSignUpEditorActionListener(this));
  }

  @Override
  public void fillRequest(FormRequest request) {
    // The SNS id goes into token and the SNS token into tokenSecret; no password is set.
    request.token = userInfo.snsId;
    request.tokenSecret = userInfo.snsToken;
  }

  @Override
  public int submitRequest(FormRequest request) throws ApiException {
    int retVal;

    // Linked accounts send snsType 1 through the Facebook call. All others send 2 through the
    // Twitter call.
    if (linkedAccount) {
      request.snsType = 1;
      retVal = ApiManager.registerWithFacebook(ownerActivity, request);
    } else {
      request.snsType = 2;
      retVal = ApiManager.registerWithTwitter(ownerActivity, request);
    }

    // Returns the register call's code and lets its ApiException propagate to the caller.
    return retVal;
  }

  @Override
  public IBinder getFocusToken() {
    // Returns the email field's window token, since the email field ends this form.
    return emailField.getWindowToken();
  }
}
