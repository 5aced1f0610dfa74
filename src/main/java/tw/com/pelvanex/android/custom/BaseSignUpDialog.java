/*
 * Holds the form state and view wiring shared by the sign-up dialogs. Subclasses supply the
 * layout, validation, extra request fields and the request itself. initLayout must run before
 * anything touches the views: it calls setupLayout, binds the shared views, attaches listeners and
 * finishes with onPostInit. dismiss cancels a queued submit and empties the form, so one instance
 * can be shown again.
 */
package tw.com.pelvanex.android.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.net.ApiException;

/**
 * Shared part of the sign-up forms: email, nickname, birthday, gender and the terms and privacy
 * agreement. Submitting checks the form, then SignUpHandler (message 0) calls submitForm, which
 * sends the form on a worker thread through FormSubmitTask.
 */
public abstract class BaseSignUpDialog extends SignDialog {
  /** Address of the terms and privacy pages (the same site as the setting web pages). */
  private static final String PAGE_URL = System.getProperty("web.page.url", "http://mobile.streamsite.example/");

  EditText emailField;
  EditText usernameField;
  TextView birthYearView;
  TextView birthMonthView;
  TextView birthDayView;
  DatePickerDialog birthDatePicker;
  RadioGroup genderGroup;
  int selectedGender = 0;
  /**
   * Both agreements start false and flip on each tap of their check views; a submit needs both.
   */
  boolean termsAgreed = false;
  boolean privacyAgreed = false;
  TextView termsCheckView;
  TextView privacyCheckView;
  CustomWebView webView;
  Handler signUpHandler = new SignUpHandler(this);

  public BaseSignUpDialog(Context context, SignDialogListener listener) {
    super(context, listener);
  }

  public BaseSignUpDialog(Context context, SignDialogListener listener, int dialogType) {
    super(context, listener, dialogType);
  }

  /**
   * The SNS variants store the given services in the facebook and twitter fields inherited from
   * SignDialog.
   */
  public BaseSignUpDialog(Context context, SignDialogListener listener, int dialogType, FacebookService facebook, TwitterAuthenticator twitter) {
    super(context, listener, dialogType);
    this.facebook = facebook;
    this.twitter = twitter;
  }

  public BaseSignUpDialog(Context context, SignDialogListener listener, FacebookService facebook, TwitterAuthenticator twitter) {
    super(context, listener);
    this.facebook = facebook;
    this.twitter = twitter;
  }

  public abstract void setupLayout();

  public abstract void onPostInit();

  /**
   * Runs first on each sign-up tap, before the agreement checks.
   */
  public abstract boolean isInputValid();

  public abstract IBinder getFocusToken();

  /** Adds the subclass's own fields to the request. */
  public abstract void fillRequest(FormRequest request);

  /** Sends the request; returns the server's result code. */
  public abstract int submitRequest(FormRequest request) throws ApiException;

  /** Builds the form (the subclass's layout) and binds the shared views. */
  public void initLayout() {
    // Runs first so that the subclass's content view exists before any findViewById.
    setupLayout();

    TextView title = (TextView) findViewById(R.id.setting_toolbar_title);
    // The toolbar views are optional, but the other lookups below assume their ids exist in every
    // subclass layout.
    if (title != null) title.setText(R.string.setting_signup);
    View close = findViewById(R.id.setting_toolbar_menubutton);
    if (close != null) close.setOnClickListener(this);

    emailField = (EditText) findViewById(R.id.email_edittext);
    emailField.setFilters(new InputFilter[] {new KoreanInputFilter(ownerActivity)});
    usernameField = (EditText) findViewById(R.id.username_edittext);
    usernameField.addTextChangedListener(new TextSizeWatcher(this));

    birthYearView = (TextView) findViewById(R.id.birthday_year);
    birthMonthView = (TextView) findViewById(R.id.birthday_month);
    birthDayView = (TextView) findViewById(R.id.birthday_day);
    // The picker opens at 1 January 1990, since the month argument is zero-based.
    birthDatePicker = new DatePickerDialog(ownerActivity, new BirthdayDateSetListener(this), 1990, 0, 1);
    birthYearView.setOnClickListener(this);
    birthMonthView.setOnClickListener(this);
    birthDayView.setOnClickListener(this);

    genderGroup = (RadioGroup) findViewById(R.id.gender);
    genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));

    termsCheckView = (TextView) findViewById(R.id.check_terms_of_service);
    termsCheckView.setOnClickListener(this);
    privacyCheckView = (TextView) findViewById(R.id.check_privacy_policy);
    privacyCheckView.setOnClickListener(this);
    findViewById(R.id.terms_of_service_text).setOnClickListener(this);
    findViewById(R.id.privacy_policy_text).setOnClickListener(this);

    webView = (CustomWebView) findViewById(R.id.setting_webview);
    webView.setCallback(new LoadingWebViewClient(this));

    findViewById(R.id.signup_button).setOnClickListener(this);

    // Called last so the subclass's own setup sees every shared view already bound.
    onPostInit();
  }

  /** Sends the form on a worker thread. */
  final void submitForm() {
    new Thread(new FormSubmitTask(this)).start();
  }

  @Override
  public void dismiss() {
    // A queued submit is dropped so the form is not sent after the dialog closes.
    if (signUpHandler.hasMessages(0)) {
      signUpHandler.removeMessages(0);
    }
    // Clearing the text fields and the gender choice lets the same instance reopen with an empty
    // form.
    emailField.setText("");
    usernameField.setText("");
    birthYearView.setText("");
    birthMonthView.setText("");
    birthDayView.setText("");
    genderGroup.clearCheck();
    super.dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.setting_toolbar_menubutton:
        dismiss();
        break;
      case R.id.birthday_year:
      case R.id.birthday_month:
      case R.id.birthday_day:
        birthDatePicker.show();
        break;
      case R.id.check_terms_of_service:
        // Each tap flips the flag and swaps the check icon to match.
        termsAgreed = !termsAgreed;
        setChecked(termsCheckView, termsAgreed);
        break;
      case R.id.check_privacy_policy:
        privacyAgreed = !privacyAgreed;
        setChecked(privacyCheckView, privacyAgreed);
        break;
      case R.id.terms_of_service_text:
        // Both pages load into the web view embedded in the dialog rather than an external
        // browser.
        webView.loadUrl(PAGE_URL + "terms.php");
        break;
      case R.id.privacy_policy_text:
        webView.loadUrl(PAGE_URL + "privacy.php");
        break;
      case R.id.signup_button:
        // The order is the subclass's validation, then terms, then privacy; at most one of the two
        // agreement toasts shows per tap.
        if (!isInputValid()) {
          break;
        }
        if (!termsAgreed) {
          Toast.makeText(ownerActivity, R.string.toast_agree_terms_of_service, Toast.LENGTH_SHORT).show();
        } else if (!privacyAgreed) {
          Toast.makeText(ownerActivity, R.string.toast_agree_privacy_policy, Toast.LENGTH_SHORT).show();
        } else {
          // The message is handled later on the handler's looper, so a dismiss before then can
          // still cancel it.
          signUpHandler.sendEmptyMessage(0);
        }
        break;
      default:
        // Ids not handled here go to SignDialog's own click handling.
        super.onClick(v);
        break;
    }
  }

  private void setChecked(TextView view, boolean checked) {
    // The check icon is set as the left compound drawable, and intrinsic bounds mean no manual
    // setBounds call is needed.
    view.setCompoundDrawablesWithIntrinsicBounds(
        ownerActivity.getResources().getDrawable(checked ? R.drawable.popup_check_on : R.drawable.popup_check_off), null, null, null);
  }
}
