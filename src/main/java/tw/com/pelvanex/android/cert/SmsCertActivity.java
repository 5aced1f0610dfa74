/*
 * Runs the phone verification screen: pick a dialing code in IntCodeActivity, enter a number,
 * request an SMS code, then type and confirm the code. PhoneAuthController drives the flow. This
 * activity forwards presses and typed text to it and implements its callbacks for status dialogs,
 * the countdown, the country label and input reset. Status dialogs come from CertDialogBuilder
 * through showDialog and onCreateDialog, and their button presses return through onDialogButton.
 */
package tw.com.pelvanex.android.cert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.setting.BaseSettingActivity;

public class SmsCertActivity extends BaseSettingActivity implements CertDialogBuilder.CertDialogListener, PhoneAuthController.AuthCallback {

    @Bind(R.id.request_cert)
    Button mRequestCert;
    @Bind(R.id.intcode)
    TextView mIntCode;
    @Bind(R.id.phone_num)
    EditText mPhoneNum;
    @Bind(R.id.confirm)
    Button mConfirm;
    @Bind(R.id.cert_code_info)
    LinearLayout mCertCodeInfo;
    @Bind(R.id.timer)
    TextView mTimer;
    @Bind(R.id.cert_code)
    EditText mCertCode;
    @BindString(R.string.setting_cert_sms_timer)
    String mPrefixTimer;

    private PhoneAuthController presenter;

    @Override
    protected void setupLayout() {

        setContentView(R.layout.setting_cert_sms);
        ButterKnife.bind(this);

        TextView toolbarTitle = (TextView) findViewById(R.id.setting_toolbar_title);
        toolbarTitle.setText(getString(R.string.cert_sms_title));

        // The callback is registered before showDefaultCountry, so anything that call reports
        // reaches this activity.
        presenter = new PhoneAuthController(this);
        presenter.setCallback(this);
        presenter.showDefaultCountry();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog;
        // Ids 1 to 6 are the status types passed to showDialog by showStatus. Each becomes a
        // notice dialog whose message comes from the args bundle, and any other id uses the base
        // behaviour.
        switch (id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                dialog = new CertDialogBuilder(this, id, args, this).create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's timer is reset before unbind nulls the view fields.
        presenter.resetTimer();
        ButterKnife.unbind(this);
    }

    @Override
    @OnClick({R.id.request_cert, R.id.intcode, R.id.confirm})
    public void onClick(View view) {

        // Clicks from all three bound views arrive here and are told apart by id; any other view
        // goes to the base class.
        switch (view.getId()) {
            case R.id.intcode:
                openIntCodePicker();
                break;
            case R.id.request_cert:
                requestCert();
                break;
            case R.id.confirm:
                confirmCode();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onDialogButton(int type, DialogInterface dialog, int which) {
        // Type 4 closes the screen with RESULT_OK after the press, and type 5 also empties the
        // code field. The other known types only dismiss, whichever button was pressed.
        switch (type) {
            case 1:
            case 2:
            case 3:
                dialog.dismiss();
                break;
            case 4:

                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
                break;
            case 5:
                mCertCode.setText("");
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The extras are read only on RESULT_OK, so closing the picker without a choice leaves the
        // country unchanged.
        if (resultCode == RESULT_OK) {
            presenter.setCountry(data.getStringExtra("eintcCountry"), data.getStringExtra("eintcCode"));
        }
    }

    @Override
    public void showStatus(int type, String message) {

        // The message goes under the key CertDialogBuilder reads, and the type also serves as the
        // dialog id.
        Bundle args = new Bundle();
        args.putString("message", message);
        showDialog(type, args);
    }

    @Override
    public void startTimer() {
        // Shows the code row and confirm button that resetInput hides, then hands the countdown to
        // the presenter.
        mCertCodeInfo.setVisibility(View.VISIBLE);
        mCertCode.setVisibility(View.VISIBLE);
        mConfirm.setVisibility(View.VISIBLE);

        presenter.updateCountdown();
    }

    @Override
    public void resetInput() {

        // Returns the screen to its starting state: number and code empty, the plain request
        // label, and the code row hidden.
        mPhoneNum.setText("");
        mRequestCert.setText(R.string.setting_cert_sms_request);
        mCertCodeInfo.setVisibility(View.GONE);
        mCertCode.setText("");
        mCertCode.setVisibility(View.GONE);
        mConfirm.setVisibility(View.GONE);
    }

    @Override
    public void showCountryCode(String countryInfo) {
        mIntCode.setText(countryInfo);
    }

    @Override
    public void showTimerText(String time) {
        mTimer.setText(mPrefixTimer + " " + time);
    }

    @Override
    public void showResendLabel() {
        mRequestCert.setText(R.string.setting_cert_sms_request_resend);
    }

    private void openIntCodePicker() {
        Intent intent = new Intent(this, IntCodeActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Hides the soft keyboard tied to the number field before handing the typed number to the
     * presenter.
     */
    private void requestCert() {

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mPhoneNum.getWindowToken(), 0);

        presenter.submitPhoneNumber(mPhoneNum.getText().toString());
    }

    private void confirmCode() {
        presenter.submitAuthCode(mCertCode.getText().toString());
    }
}
