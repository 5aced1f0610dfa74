/*
 * Lets the user change the account password from a settings screen. setupLayout binds the three
 * password fields and the change button, and a button click runs submitPasswordChange.
 * submitPasswordChange checks the input locally and starts ChangePasswordTask only when every
 * check passes. The task shows a cancelable progress dialog and calls ApiManager.changePassword
 * off the main thread. On a result of 1 it dismisses the dialog, shows a toast and closes the
 * screen. The task and the activity share the progressDialog field and read the field texts
 * directly.
 */
package tw.com.pelvanex.android.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * @see BaseSettingActivity
 */

public class SettingChangePasswordActivity extends BaseSettingActivity {

    private final String matchParentValue           = "match_parent";
    /**
     * 기존 비밀번호 입력 필드
     */
    private EditText currentPasswordEdit            = null;
    /**
     * 새비밀번호 입력 필드
     */
    private EditText newPasswordEdit                = null;
    /**
     * 새비밀번호 확인 필드
     */
    private EditText confirmPasswordEdit            = null;
    /**
     * 작업을 진행하는 동안 화면을 보여주는 변수
     */
    ProgressDialog progressDialog                   = null;
    /**
     * ChangePasswordTask
     */
    ChangePasswordTask passwordTask                 = null;


    /**
     * @see BaseSettingActivity#setupLayout()
     */
    @Override
    protected void setupLayout() {
        setContentView(R.layout.setting_change_password);

        ((TextView) findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.setting_change_password));

        // The fields are kept so that submitPasswordChange and the background task can read their
        // text later.
        currentPasswordEdit = (EditText) findViewById(R.id.current_password_edittext);
        newPasswordEdit     = (EditText) findViewById(R.id.new_password_edittext);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edittext);

        // Only the confirm field, the last one, gets the editor action listener, and the listener
        // is given this activity.
        confirmPasswordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));

        Button changePasswordButton = (Button) findViewById(R.id.change_password_button);
        changePasswordButton.setOnClickListener(this);
    }

    @Override
    protected void onError(Exception exception) {
        super.onError(exception);
        // Once the base class has handled the error, the screen is always closed.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the change button is handled here; every other view id is passed to the base class.
        if (id == R.id.change_password_button) {
            submitPasswordChange();
        } else {
            super.onClick(v);
        }
    }


    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            // Dialogs 8 and 9 come from the mismatch and length checks in submitPasswordChange.
            // showDialog builds each one through this method once and reuses it on later calls;
            // other ids fall back to the base class.
            case 8:
            case 9:
                dialog = new SettingAlertDialog(this, id).create();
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

        // This only drops the reference; a running task is not cancelled here, so its callbacks
        // can still run.
        passwordTask = null;
    }


    final void submitPasswordChange() {
        String currentPassword  = currentPasswordEdit.getText().toString();
        String newPassword      = newPasswordEdit.getText().toString();
        String confirmPassword  = confirmPasswordEdit.getText().toString();

        // Checks run in order and stop at the first failure: any empty field gives a toast, then a
        // mismatch shows dialog 8, then a short password shows dialog 9. Example: new and confirm
        // both "abc1234" match but have 7 characters, so dialog 9 appears; "abc12345" has 8 and
        // starts the task.
        if (   TextUtils.isEmpty(currentPassword)
                || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(confirmPassword)
                ) {
            Toast.makeText(this, getString(R.string.toast_insert_password), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.equals(newPassword, confirmPassword)) { // Check if new and confirm password match
            showDialog(8);
        } else if(confirmPassword.length() < 8) {
            showDialog(9);
        } else {
            // A new task is created on every submit because an AsyncTask instance can be executed
            // only once.
            passwordTask = new ChangePasswordTask();
            passwordTask.execute();
        }
    }


    class ChangePasswordTask extends AsyncTask<Object, Integer, Integer> {

        final SettingChangePasswordActivity activity = SettingChangePasswordActivity.this;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SettingChangePasswordActivity.this);
            progressDialog.setMessage(getString(R.string.in_progress));
            progressDialog.setCancelable(true); // if press back key
            progressDialog.setOnCancelListener(new ChangePasswordCancelListener(this));
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return changePasswordInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPasswordChanged(result);
        }

        protected Integer changePasswordInBackground(Object... params) {
            // Stays 0 when ApiException is caught, so onPasswordChanged receives 0 and takes no
            // action.
            int response = 0;
            try {
                response = ApiManager.changePassword(getApplicationContext(),
                        currentPasswordEdit.getText().toString(),
                        newPasswordEdit.getText().toString(),
                        confirmPasswordEdit.getText().toString());
            } catch (ApiException e) {
                // The server's message is shown in dialog 13 on the main thread.
                runOnUiThread(new ChangePasswordErrorRunnable(this, e));
            }
            return response;
        }

        protected void onPasswordChanged(Integer response) {
            // Only a result of exactly 1 counts as success; any other value takes no action here.
            if ((response.intValue() == 1)) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.toast_password_changed, Toast.LENGTH_SHORT).show();
                finish();
            }
            // TODO : currentPasswordEdit에 기존 비번 잘못 입력시?
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
