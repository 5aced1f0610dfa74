/*
 * Sign-in dialog that checks the email and password fields, then runs the login through a message
 * handler and a background thread. A click or editor action calls requestLogin, which posts
 * MSG_START_LOGIN. The handler starts a LoginRunnable thread, and its result comes back as a
 * message that dismisses the dialog, opens the additional-info form or shows the existing-data
 * notice. Opening the help or sign-up dialog shows it first and dismisses this one 100 ms later.
 * Dismissing clears both fields, removes a queued login start and hides the existing-data notice.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.LoginSession;

public class SignInDialog extends SignDialog {
  private static final String TAG = "SignInDialog";
  /**
   * The message codes that SignInHandler handles and LoginRunnable sends.
   */
  static final int MSG_START_LOGIN              = 0;
  static final int MSG_LOGIN_SUCCEEDED          = 1;
  static final int MSG_NEED_ADDITIONAL_INFO     = 2;
  static final int MSG_SHOW_EXISTING_DATA       = 3;

  /**
   * Package-private because LoginRunnable reads both fields from its worker thread.
   */
  EditText emailField = null;
  EditText passwordField = null;
  private Button signInButton     = null;
  private LinearLayout existingDataLayout          = null;
  /**
   * Created during field initialization, before either constructor calls initLayout.
   * SignInHandler's implicit Handler() binds it to the looper of the thread that builds the
   * dialog.
   */
  Handler messageHandler                           = new SignInHandler(this);

  public SignInDialog(Context context, int dialogType, SignDialogListener listener) {
    super(context, listener, dialogType);
    initLayout();
  }

  public SignInDialog(Context context, SignDialogListener listener) {
    super(context, listener);
    initLayout();
  }


  /**
   * Builds the whole sign-in layout. Both constructors call it, so every view field is set before
   * any click or dismiss can reach it.
   */
  public void initLayout() {
    setContentView(R.layout.setting_signin);

    ((TextView) findViewById(R.id.setting_toolbar_title)).setText(R.string.setting_signin);
    ((ImageView) findViewById(R.id.setting_toolbar_menubutton)).setOnClickListener(this);

    emailField = (EditText) findViewById(R.id.email_edittext);
    passwordField = (EditText) findViewById(R.id.password_edittext);
    // Any listed editor action on the password field, such as Done, tries to log in.
    passwordField.setOnEditorActionListener(new SignInEditorActionListener(this));

    signInButton = (Button) findViewById(R.id.signin_button);
    signInButton.setOnClickListener(this);

    Button helpButton = (Button) findViewById(R.id.password_help);
    // Wraps the button's existing label in <u> tags so it renders underlined.
    helpButton.setText(Html.fromHtml("<u>" + helpButton.getText().toString() + "</u>"));
    helpButton.setOnClickListener(this);

      Button moreButton = (Button) findViewById(R.id.sign_up_now);
      moreButton.setOnClickListener(this);

    // These ids are not matched in onClick, so their clicks fall through to SignDialog.onClick.
    Button facebookBtn = (Button) findViewById(R.id.facebook_button);
    facebookBtn.setOnClickListener(this);
    Button twitterBtn = (Button) findViewById(R.id.twitter_button);
    twitterBtn.setOnClickListener(this);

    existingDataLayout = (LinearLayout) findViewById(R.id.exist_real_data_layout);
  }

  @Override
  public void dismiss() {
    Logger.warning(TAG, "dismiss");
    emailField.setText("");
    passwordField.setText("");
    // Puts focus back on the email field for the next showing.
    emailField.requestFocus();

    // Removing MSG_START_LOGIN stops a queued login from starting after dismiss, but a login thread
    // that is already running still finishes and may post a result.
    if (messageHandler.hasMessages(MSG_START_LOGIN)) {
      messageHandler.removeMessages(MSG_START_LOGIN);
    }

    // Hides any notice left by showExistingDataNotice.
    existingDataLayout.setVisibility(View.GONE);

    super.dismiss();
  }

  @Override
  public void onClick(View v) {
    // Ids not listed here, including the Facebook and Twitter buttons, go to the base class.
    switch (v.getId()) {
      case R.id.signin_button:
        requestLogin();
        break;
      case R.id.password_help:
        showPasswordHelp();
        break;
      case R.id.sign_up_now:
        showSignUp();
        break;
      case R.id.setting_toolbar_menubutton:
        // The toolbar menu button closes the dialog.
        dismiss();
        break;
      default:
        super.onClick(v);
        break;
    }
  }


  /**
   * Checks the email first, then the password, and shows a toast for the first one that is empty.
   * The login is queued only when both have text. A password made only of spaces passes here, but
   * LoginRunnable strips it and sends an empty one.
   */
  final void requestLogin() {
    if (TextUtils.isEmpty(emailField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_email), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(passwordField.getText().toString())) {
      Toast.makeText(ownerActivity, ownerActivity.getString(R.string.toast_insert_password), Toast.LENGTH_SHORT).show();
    } else {
      // Queued rather than started directly, so dismiss can still remove it before the handler
      // runs it.
      messageHandler.sendEmptyMessage(MSG_START_LOGIN);
    }
  }

  /**
   * Called from the handler on MSG_START_LOGIN; each call starts its own thread.
   */
  final void startLoginTask() {
    new Thread(new LoginRunnable(this)).start();
  }

  private void showPasswordHelp() {
    // Hides the keyboard before the next dialog is shown.
    InputMethodManager imm = (InputMethodManager) ownerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    PasswordHelpDialog dialog = new PasswordHelpDialog(ownerActivity);
    dialog.show();
    // HelpDismissRunnable dismisses this dialog 100 ms after the help dialog is shown, through a
    // Handler on the calling thread.
    new Handler().postDelayed(new HelpDismissRunnable(this), 100);
  }

  private void showSignUp() {
    InputMethodManager imm = (InputMethodManager) ownerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    // Passes this dialog's listener on, so sign-up results reach the same receiver.
    SignUpDialog dialog = new SignUpDialog(ownerActivity, listener);
    dialog.show();
    new Handler().postDelayed(new SignUpDismissRunnable(this), 100);
  }

  final void showAdditionalInfo() {
    // The stripped password is read here, before the delayed dismiss clears the field.
    SignAdditionalInfoDialog dialog =
        new SignAdditionalInfoDialog(ownerActivity, listener, passwordField.getText().toString().replaceAll("\\s", ""));
    dialog.show();

    new Handler().postDelayed(new AdditionalInfoDismissRunnable(this), 100);
  }

  final void showExistingDataNotice() {
    TextView message = (TextView) findViewById(R.id.notice_exist_real_data);
    TextView value = (TextView) findViewById(R.id.exist_real_data_value);
    TextView url = (TextView) findViewById(R.id.exist_real_data_url);

    // Both existingUidType and siteAddress are read from the application object.
    GlobalAfreecaApplication globalApp = (GlobalAfreecaApplication) ownerActivity.getApplication();

    // A existingUidType of 1 shows the username that is already in use. Every other value
    // shows the email that is already in use.
    if (globalApp.existingUidType == 1) {
      message.setText(R.string.notice_exist_real_data_username);
      value.setText(ownerActivity.getString(R.string.title_username_on_use) +
          PreferenceHelper.getString(ownerActivity, ownerActivity.getString(R.string.pref_key_user_id)));
    } else {
      message.setText(R.string.notice_exist_real_data_email);
      value.setText(ownerActivity.getString(R.string.title_email_on_use) +
          PreferenceHelper.getString(ownerActivity, ownerActivity.getString(R.string.pref_key_email)));
    }

    // The site address is appended to the label string without any separator.
    url.setText(ownerActivity.getString(R.string.title_url_on_use) + globalApp.siteAddress);

    // The notice stays visible until dismiss hides it again.
    existingDataLayout.setVisibility(View.VISIBLE);

    /** sign out */
    LoginSession.signOut(ownerActivity);
  }
}
