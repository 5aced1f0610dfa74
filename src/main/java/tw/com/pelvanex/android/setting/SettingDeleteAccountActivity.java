/*
 * Runs the account deletion screen. setupLayout reads the stored sign-in status and real-name flag
 * to decide whether the password field shows and which explanation layout appears. The delete
 * button goes through confirmDeleteAccount, which needs the agreement checkbox and, when signedIn
 * is false, a password of at least 8 characters before it starts DeleteAccountTask. The task shows
 * a cancelable progress dialog and calls ApiManager.deleteAccount in the background. When the
 * returned Badge has id 1, it dismisses the dialog and runs DeleteAccountRunnable. signedIn is
 * written by updatePasswordVisibility and read by confirmDeleteAccount.
 */
package tw.com.pelvanex.android.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Badge;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * @see BaseSettingActivity
 */

public class SettingDeleteAccountActivity extends BaseSettingActivity {

    private final String tag                      = "SettingDeleteAccountActivity";
    /**
     * 실명인증 레이아웃
     */
    private LinearLayout requestDeleteLayout      = null;
    /**
     * 실명데이터 보유 레이아웃
     */
    private LinearLayout existRealDataLayout      = null;
    /**
     * 비밀번호를 입력 필드(Edtitext) 객체
     */
    private EditText passwordEdit                 = null;
    /**
     * 작업을 진행하는 동안 화면을 보여주는 변수
     */
    ProgressDialog progressDialog                 = null;
    /**
     * 비밀번호 입력 레이아웃
     */
    private LinearLayout passwordLayout           = null;
    /**
     * 비밀번호 입력이 필요 없는 로그인 상태 여부
     */
    private boolean signedIn                      = false;
    /**
     * DeleteAccountTask
     */
    DeleteAccountTask deleteTask                  = null;


    /**
     * @see BaseSettingActivity#setupLayout()
     */
    @Override
    protected void setupLayout() {
        setContentView(R.layout.setting_delete_account);

        requestDeleteLayout = (LinearLayout) findViewById(R.id.request_delete_account_layout);
        existRealDataLayout = (LinearLayout) findViewById(R.id.exist_real_data_layout);
        ((TextView) findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.setting_delete_account));
        Button deleteAccountButton = (Button) findViewById(R.id.delete_account_button);
        deleteAccountButton.setOnClickListener(this);

        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        passwordEdit = (EditText) findViewById(R.id.password_edittext);

        // Both read stored preferences once, here; signedIn must be set before the first delete
        // click reads it.
        updatePasswordVisibility();
        updateRealNameVisibility();
    }


    @Override
    protected void onError(Exception exception) {
        super.onError(exception);
        // The screen is closed once the base class has handled the error.
        finish();
    }

    protected void onAccountDeleted() {
        // Signs the session out first, then closes this screen.
        LoginSession.signOut(getApplicationContext());
        finish();
    }

    /**
     * 이벤트 처리
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_account_button) {
            confirmDeleteAccount();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            // Dialogs 9 and 11 are built from the id alone; 11 is the one shown when the agreement
            // box is unchecked. Dialog 10 takes its text from the "message" entry of args, so it
            // must be shown with a Bundle that holds that key.
            case 9:
            case 11:
                dialog = new SettingAlertDialog(this, id).create();
                break;
            case 10:
                String message = args.getString("message");
                dialog = new SettingAlertDialog(this, id, message).create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only clears the reference; a task that is still running is not cancelled here.
        deleteTask = null;
    }

    private void updatePasswordVisibility() {
        // Status 1 clears signedIn and statuses 2 or 3 set it. Any other value leaves it
        // unchanged, which is false on the first call.
        switch (PreferenceHelper.getInt(this, getString(R.string.pref_key_sign_in_status))) {
            case 1:
                signedIn = false;
                break;
            case 2:
            case 3:
                signedIn = true;
                break;
        }
        if (signedIn) { // Check if user signed in
            // INVISIBLE hides the field but keeps its space in the layout, unlike the GONE used
            // for the real-name layouts.
            passwordLayout.setVisibility(View.INVISIBLE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }


    final void updateRealNameVisibility() {
        boolean hasRealName = PreferenceHelper.getBoolean(this, getString(R.string.pref_key_has_real_name));

        // Exactly one of the two layouts is visible: the existing-data layout when real-name data
        // is stored, otherwise the request layout.
        if (hasRealName) {
            requestDeleteLayout.setVisibility(View.GONE);
            existRealDataLayout.setVisibility(View.VISIBLE);
        } else {
            requestDeleteLayout.setVisibility(View.VISIBLE);
            existRealDataLayout.setVisibility(View.GONE);
        }
    }


    private void confirmDeleteAccount() {
        CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);

        // Example: with the box checked, signedIn false and password "pass123" (7 characters), the
        // too-short toast shows and the method returns. With signedIn true the password is not
        // checked at all and the task starts.
        if (agreeCheckBox.isChecked()) {
            if (!signedIn) {
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.text_enter_your_pwd, Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.length() < 8) {
                    Toast.makeText(this, R.string.alert_password_too_short, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A new task is created each time because an AsyncTask instance runs only once.
            deleteTask = new DeleteAccountTask();
            deleteTask.execute();
        } else {
            showDialog(11);
        }
    }


    class DeleteAccountTask extends AsyncTask<Object, Void, Badge> {

        final SettingDeleteAccountActivity activity = SettingDeleteAccountActivity.this;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SettingDeleteAccountActivity.this);
            progressDialog.setMessage(getString(R.string.in_progress));
            progressDialog.setCancelable(true); // if press back key
            progressDialog.setOnCancelListener(new DeleteAccountCancelListener(this));
            progressDialog.show();
        }

        @Override
        protected Badge doInBackground(Object... params) {
            return deleteAccountInBackground(params);
        }

        @Override
        protected void onPostExecute(Badge result) {
            onAccountDeletionResult(result);
        }

        protected Badge deleteAccountInBackground(Object... params) {
            Badge badge = null;
            try {
                // The field text is sent even when signedIn is true and the field is hidden, so it
                // can be empty.
                badge = ApiManager.deleteAccount(getApplicationContext(), passwordEdit.getText().toString());
            } catch (ApiException e) {
                // Sub code -54 (real-name data kept) switches the layout; other errors show dialog 13.
                runOnUiThread(new DeleteAccountResultRunnable(this, e));
            }
            // Null when the call throws, which onAccountDeletionResult treats as no success.
            return badge;
        }


        protected void onAccountDeletionResult(Badge badge) {
            // The null check comes first because the exception path returns null; only badgeId 1
            // counts as success. onPostExecute already runs on the main thread, so runOnUiThread
            // runs the runnable at once.
            if (badge != null && badge.badgeId == 1) {
                progressDialog.dismiss();
                runOnUiThread(new DeleteAccountRunnable(this));
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


}
