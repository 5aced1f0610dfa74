/*
 * Collects a user id, a birthday from a date picker, a gender and two agreement toggles, all
 * routed through onClick. save checks the fields in a fixed order and stops at the first one
 * missing, then builds a FormRequest and calls ApiManager.addAccount on a new thread with a
 * progress indicator shown. A result of 1 closes the dialog on the UI thread and notifies the
 * listener; an ApiException is shown as an alert.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Asked after a sign-in answered -50 (the server knows the user id: it is shown) or -51 (the user
 * id must be entered): birthday, gender and the agreements complete the account through
 * ApiManager.addAccount with the password the user signed in with.
 */
public class SignAdditionalInfoDialog extends SignDialog implements DatePickerDialog.OnDateSetListener {
  /**
   * Passed in by the caller and sent unchanged as the request's password.
   */
  private final String password;
  private EditText userIdField;
  private TextView yearView, monthView, dayView, termsCheck, privacyCheck;
  private RadioGroup genderGroup;
  private boolean termsAgreed, privacyAgreed;

  public SignAdditionalInfoDialog(Activity activity, SignDialogListener listener, String password) {
    super(activity, listener);
    this.password = password;
    setContentView(R.layout.setting_signin_additional_info);
    ((TextView) findViewById(R.id.setting_toolbar_title)).setText(R.string.setting_additional_info);
    findViewById(R.id.setting_toolbar_menubutton).setOnClickListener(this);

    userIdField = (EditText) findViewById(R.id.additional_data_value);
    // When the application's signInResult is 2, the id comes from the stored preference and the
    // field is disabled so it cannot be edited.
    if (((GlobalAfreecaApplication) activity.getApplication()).signInResult == 2) {
      userIdField.setText(PreferenceHelper.getString(activity, activity.getString(R.string.pref_key_user_id)));
      userIdField.setEnabled(false);
    }
    yearView = (TextView) findViewById(R.id.birthday_year);
    monthView = (TextView) findViewById(R.id.birthday_month);
    dayView = (TextView) findViewById(R.id.birthday_day);
    genderGroup = (RadioGroup) findViewById(R.id.gender);
    termsCheck = (TextView) findViewById(R.id.check_terms_of_service);
    privacyCheck = (TextView) findViewById(R.id.check_privacy_policy);
    // Each of these views goes to onClick; the three birthday views all open the same date picker.
    int[] clickable = {R.id.birthday_year, R.id.birthday_month, R.id.birthday_day, R.id.check_terms_of_service,
        R.id.check_privacy_policy, R.id.save_addtional_info_button};
    for (int id : clickable) {
      findViewById(id).setOnClickListener(this);
    }
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    yearView.setText(String.valueOf(year));
    // DatePicker months run from 0, so picking March gives month 2, shown as "3".
    monthView.setText(String.valueOf(month + 1));
    dayView.setText(String.valueOf(day));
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
        // The picker always opens at 1 January 1990 (month 0), not at a date already chosen.
        new DatePickerDialog(ownerActivity, this, 1990, 0, 1).show();
        break;
      case R.id.check_terms_of_service:
        termsAgreed = !termsAgreed;
        // The check state lives in the boolean; the left drawable only mirrors it.
        termsCheck.setCompoundDrawablesWithIntrinsicBounds(termsAgreed ? R.drawable.popup_check_on : R.drawable.popup_check_off, 0, 0, 0);
        break;
      case R.id.check_privacy_policy:
        privacyAgreed = !privacyAgreed;
        privacyCheck.setCompoundDrawablesWithIntrinsicBounds(privacyAgreed ? R.drawable.popup_check_on : R.drawable.popup_check_off, 0, 0, 0);
        break;
      case R.id.save_addtional_info_button:
        save();
        break;
      default:
        // Any other id is handled by SignDialog.
        super.onClick(v);
    }
  }

  private void save() {
    // Only the first missing item is reported, in the order id, birthday, gender, terms, privacy.
    // The birthday check reads the month only, since onDateSet fills year, month and day together.
    int message = 0;
    if (TextUtils.isEmpty(userIdField.getText().toString())) {
      message = R.string.toast_insert_username;
    } else if (TextUtils.isEmpty(monthView.getText().toString())) {
      message = R.string.toast_insert_birthday;
    } else if (genderGroup.getCheckedRadioButtonId() < 0) {
      message = R.string.toast_insert_gender;
    } else if (!termsAgreed) {
      message = R.string.toast_agree_terms_of_service;
    } else if (!privacyAgreed) {
      message = R.string.toast_agree_privacy_policy;
    }
    if (message != 0) {
      Toast.makeText(ownerActivity, message, Toast.LENGTH_SHORT).show();
      return;
    }
    // All whitespace is removed, so " ab c " is sent as "abc".
    final String userId = userIdField.getText().toString().replaceAll("\\s", "");
    final FormRequest request = new FormRequest();
    request.email = userId;
    request.password = password;
    request.year = yearView.getText().toString();
    request.month = monthView.getText().toString();
    request.day = dayView.getText().toString();
    // The female button maps to 2; any other checked button maps to 1.
    request.gender = genderGroup.getCheckedRadioButtonId() == R.id.gender_female ? 2 : 1;
    showProgress(ownerActivity.getString(R.string.in_progress));
    new Thread(new Runnable() {
      public void run() {
        try {
          int result = ApiManager.addAccount(ownerActivity, userId, userId, request);
          hideProgress();
          // Only result 1 closes the dialog; any other result just hides the progress and leaves
          // the dialog open.
          if (result == 1) {
            // dismiss and the listener call must run on the UI thread, not this worker thread.
            ownerActivity.runOnUiThread(new Runnable() {
              public void run() {
                dismiss();
                if (listener != null) listener.onSignDialogCancelled();
              }
            });
          }
        } catch (ApiException e) {
          hideProgress();
          // The alert takes the exception's sub-code and message.
          showAlert(e.getSubCode(), e.getMessage());
        }
      }
    }).start();
  }
}
