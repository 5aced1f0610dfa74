/*
 * Overrides the base sign-up dialog's hooks for the email form: layout, password field lookup,
 * validation, the request's password and the registerAccount call. Validation checks the fields in
 * a fixed order and stops at the first problem. It shows a toast for an empty or malformed field,
 * and an alert when the two passwords differ. The action key on the confirmation field opens the
 * birthday picker instead of submitting.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.utils.StringUtils;

/**
 * Email sign-up form. It adds password and confirmation fields to the shared sign-up base and
 * submits through registerAccount.
 */
public class SignUpDialog extends BaseSignUpDialog {
  private static final String TAG = "SignUpDialog";

  private EditText passwordField = null;
  private EditText passwordConfirmField = null;

  public SignUpDialog(Context context, SignDialog.SignDialogListener listener) {
    super(context, listener);
    // initLayout runs after the super constructor in every overload, so the base setup it
    // performs is complete before the fields are used.
    initLayout();
  }

  public SignUpDialog(Context context, SignDialog.SignDialogListener listener, int dialogType) {
    super(context, listener, dialogType);
    initLayout();
  }

  public SignUpDialog(Context context, SignDialog.SignDialogListener listener, int dialogType, FacebookService facebook, TwitterAuthenticator twitter) {
    super(context, listener, dialogType, facebook, twitter);
    initLayout();
  }

  public SignUpDialog(Context context, SignDialog.SignDialogListener listener, FacebookService facebook, TwitterAuthenticator twitter) {
    super(context, listener, facebook, twitter);
    initLayout();
  }

  @Override
  public void setupLayout() {
    // Chooses the email sign-up layout. It must contain the password, confirmation, Facebook and
    // Twitter ids that onPostInit looks up.
    setContentView(R.layout.setting_signup);
  }

  /**
   * The password fields are looked up here, and isInputValid, dismiss and fillRequest all depend
   * on them being set.
   */
  @Override
  public void onPostInit() {
    passwordField = (EditText) findViewById(R.id.password_edittext);
    passwordConfirmField = (EditText) findViewById(R.id.password_confirm_edittext);
    // The keyboard action on the confirmation field opens the birthday picker.
    passwordConfirmField.setOnEditorActionListener(new SignUpEditorActionListener(this));

      // Clicks on both SNS buttons go to this dialog's onClick.
      Button facebookBtn = (Button) findViewById(R.id.facebook_button);
      facebookBtn.setOnClickListener(this);
      Button twitterBtn = (Button) findViewById(R.id.twitter_button);
      twitterBtn.setOnClickListener(this);
  }

  @Override
  public void dismiss() {
    Logger.warning(TAG, "dismiss");
    // Both password fields are cleared before the base dismiss runs.
    passwordField.setText("");
    passwordConfirmField.setText("");

    super.dismiss();
  }

  @Override
  public boolean isInputValid() {
    // Checks in this order: email, empty username, username whitespace, password, confirmation,
    // birth month, gender, then whether the passwords match. For example, a filled email and
    // username with an empty password stops at the password toast and returns false. Only the
    // month view is checked for the birthday, because BirthdayDateSetListener fills month, day and
    // year together.
    boolean result = false;

    if (TextUtils.isEmpty(emailField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_email), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(usernameField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_nickname), Toast.LENGTH_SHORT).show();
    } else if (StringUtils.containsWhitespace(usernameField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_remove_space), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(passwordField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_password), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(passwordConfirmField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_password_confirm), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(birthMonthView.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_birthday), Toast.LENGTH_SHORT).show();
    } else if (genderGroup.getCheckedRadioButtonId() < 0) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_gender), Toast.LENGTH_SHORT).show();
    } else if (!TextUtils.equals(passwordField.getText().toString(), passwordConfirmField.getText().toString())) {
      showAlertResource(1, R.string.password_confirm_failed);
    } else {
      result = true;
    }

    return result;
  }

  @Override
  public IBinder getFocusToken() {
    // Returns the window token of the confirmation field.
    return passwordConfirmField.getWindowToken();
  }

  @Override
  public void fillRequest(FormRequest request) {
    // Only the password is set here, with all whitespace removed: " pass word " is sent as
    // "password".
    request.password = passwordField.getText().toString().replaceAll("\\s", "");
  }

  @Override
  public int submitRequest(FormRequest request) throws ApiException {
    // Returns registerAccount's result code and lets its ApiException propagate to the caller.
    return ApiManager.registerAccount(ownerActivity, request);
  }
}
