/*
 * Changes the account email. setupLayout wires three fields and starts a thread that loads the
 * current address. submitEmailChange checks three things: every field is filled, the typed current
 * email equals the loaded currentEmail (dialog 16 if not), and the new email equals its
 * confirmation (dialog 17 if not). Only then does it run ChangeEmailTask. The task shows a
 * cancelable progress dialog and calls the API off the UI thread. On a result of 1 it dismisses
 * the dialog, shows a toast and finishes. onDestroy cancels any running task and dismisses a
 * visible dialog.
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
 * 이메일 변경을 담당하는 액티비티
 */
public class SettingChangeEmailActivity extends BaseSettingActivity {
	// Log tag
	private final String TAG = "SettingChangeEmailActivity";

	// Layout ID
	private EditText currentEmailField = null;
	private EditText newEmailField = null;
	private EditText confirmEmailField = null;

	ProgressDialog progressDialog = null;
	/**
	 * submitEmailChange compares against this value. Until the load fills it, a non-empty typed
	 * address never matches, so dialog 16 is shown.
	 */
	String currentEmail = null;
	
	ChangeEmailTask changeEmailTask = null;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.setting_change_email);

		TextView title = (TextView) findViewById(R.id.setting_toolbar_title);
		title.setText(getString(R.string.setting_change_email));

		// init layout componet
		currentEmailField = (EditText) findViewById(R.id.current_email_edittext);
		newEmailField = (EditText) findViewById(R.id.new_email_edittext);
		confirmEmailField = (EditText) findViewById(R.id.confirm_email_edittext);
		// Lets the keyboard action on the last field go through EmailEditorActionListener, so the
		// user need not press the button.
		confirmEmailField.setOnEditorActionListener(new EmailEditorActionListener(this));

		Button okButton = (Button) findViewById(R.id.change_email_button);
		okButton.setOnClickListener(this);
		loadCurrentEmail();
	}

	@Override
	protected void onError(Exception e) {
		super.onError(e);
		finish();
	}

	// Click Event
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_email_button:
			submitEmailChange();
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 16:
		case 17:
			// Both alerts are built from the id alone, with no message bundle.
			return new SettingAlertDialog(this, id).create();
		default:
			return super.onCreateDialog(id, args);
		}
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // A running task is cancelled so that its results do not arrive after destroy.
	    if (changeEmailTask != null) {
	        // cancel(true) may interrupt the background call. After cancellation AsyncTask calls
	        // onCancelled instead of onPostExecute, so handleResult does not run.
	        changeEmailTask.cancel(true);
	    }
	    if (progressDialog != null && progressDialog.isShowing()) {
	        progressDialog.dismiss();
	    }
	    changeEmailTask = null;
	}

	/**
	 * 기존 이메일을 얻어오는 스레드를 시작한다.
	 */
	private void loadCurrentEmail() {
		new Thread(new LoadEmailRunnable(this)).start();
	}

	/**
	 * 입력값을 검사하고 이메일 변경을 수행한다.
	 */
	final void submitEmailChange() {
		String oldEmail = currentEmailField.getText().toString();
		String newEmail = newEmailField.getText().toString();
		String confirmEmail = confirmEmailField.getText().toString();

		if (!TextUtils.isEmpty(oldEmail) && !TextUtils.isEmpty(newEmail) && !TextUtils.isEmpty(confirmEmail)) {
			// Email check
			if (TextUtils.equals(oldEmail, currentEmail)) {
				if (TextUtils.equals(newEmail, confirmEmail)) {
					// do change
					changeEmailTask = new ChangeEmailTask();
					// A new task is created for each submit, because an AsyncTask can execute only
					// once.
					changeEmailTask.execute();
				} else {
					// notice mismatch of input
					showDialog(17);
				}
			} else {
				showDialog(16);
			}
		} else {
			// insert email
			Toast.makeText(this, R.string.toast_insert_email,
					Toast.LENGTH_SHORT).show();
		}
	}

	class ChangeEmailTask extends
			AsyncTask<Object, Integer, Integer> {

		final SettingChangeEmailActivity activity = SettingChangeEmailActivity.this;

		private ChangeEmailTask() {
		}
		
		@Override
		protected void onPreExecute() {
			// A new dialog replaces the field on each run, so onDestroy dismisses the latest one.
			progressDialog = new ProgressDialog(
					SettingChangeEmailActivity.this);
			progressDialog.setMessage(getString(R.string.in_progress));
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new EmailCancelListener(this));

			progressDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Object... params) {
			return callChangeEmailApi(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected Integer callChangeEmailApi(Object... params) {
		    // Stays 0 when the API throws, after the error is posted to the UI thread, so
		    // handleResult takes no action.
		    int result = 0;
            try {
                // Sends the confirmation value as well as the current and new addresses.
                result = ApiManager.changeEmail(getApplicationContext(),
                        currentEmailField.getText().toString(),
                        newEmailField.getText().toString(),
                        confirmEmailField.getText().toString());
            } catch (ApiException e) {
                runOnUiThread(new EmailErrorRunnable(this, e));
            }
			return result;
		}
		
        protected void handleResult(Integer result) {
            // Only a result of 1 dismisses the dialog and closes the screen.
            if (result == 1) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        R.string.toast_email_changed,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
	}
}
