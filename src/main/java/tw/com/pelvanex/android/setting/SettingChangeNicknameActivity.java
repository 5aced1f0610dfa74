/*
 * Changes the user's nickname. The field is prefilled with the stored nickname, or with the user
 * id when no nickname is stored. submitNickname rejects empty text or text with whitespace,
 * showing a toast. It sends a request only when no nickname is stored or the typed value differs
 * from it, so resubmitting the same nickname does nothing. ChangeNicknameTask shows a cancelable
 * progress dialog and sends pendingNickname in the background. On a result of 1 it dismisses the
 * dialog and shows dialog 18.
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

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.utils.StringUtils;

/**
 * 닉네임 변경을 담당하는 액티비티
 */
public class SettingChangeNicknameActivity extends BaseSettingActivity {
	// Layout ID
	private EditText nicknameField = null;

	ProgressDialog progressDialog = null;
	ChangeNicknameTask changeNicknameTask = null;
	/**
	 * Captured on the UI thread before the task starts; the background call sends this copy, not
	 * the live field.
	 */
	private String pendingNickname = null;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.setting_change_nickname);

		TextView title = (TextView) findViewById(R.id.setting_toolbar_title);
		title.setText(getString(R.string.setting_change_nickname));

		// init layout componet
		nicknameField = (EditText) findViewById(R.id.nickname_edittext);
		String nickname = PreferenceHelper.getString(this, getString(R.string.pref_key_nickname));
		if (TextUtils.isEmpty(nickname)) {
			// The fallback only fills the field; nothing is stored until the update succeeds.
			nickname = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
		}
		nicknameField.setText(nickname);
		nicknameField.setOnEditorActionListener(new NicknameEditorActionListener(this));
		nicknameField.requestFocus();

		Button okButton = (Button) findViewById(R.id.change_nickname_button);
		okButton.setOnClickListener(this);
	}

	// Click Event
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_nickname_button:
			submitNickname();
			break;

		default:
			super.onClick(v);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 18:
			return new SettingAlertDialog(this, id).create();
		default:
			return super.onCreateDialog(id, args);
		}
	}

	/**
	 * 닉네임 변경 요청을 수행한다.
	 */
	final void submitNickname() {
		// The stored nickname, compared below to decide whether a request is needed at all.
		final String nickname = PreferenceHelper.getString(this, getString(R.string.pref_key_nickname));
		pendingNickname = nicknameField.getText().toString();
		if (TextUtils.isEmpty(nicknameField.getText().toString())) {
			Toast.makeText(this, getString(R.string.toast_insert_nickname), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.containsWhitespace(nicknameField.getText()
				.toString())) {
			Toast.makeText(this, getString(R.string.toast_remove_space),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(nickname)) {
			changeNicknameTask = new ChangeNicknameTask();
			changeNicknameTask.execute();
		} else if (!TextUtils.equals(nickname, pendingNickname)) {
			changeNicknameTask = new ChangeNicknameTask();
			changeNicknameTask.execute();
		}
	}

	class ChangeNicknameTask extends AsyncTask<Object, Integer, Integer> {

	    final SettingChangeNicknameActivity activity = SettingChangeNicknameActivity.this;

	    private ChangeNicknameTask() {
	    }
	    
	    @Override
	    protected void onPreExecute() {
	        // Each run creates its own dialog and stores it in the field that handleResult later
	        // dismisses.
	        progressDialog = new ProgressDialog(SettingChangeNicknameActivity.this);
	        progressDialog.setMessage(getString(R.string.in_progress));
	        progressDialog.setCancelable(true);
	        progressDialog.setOnCancelListener(new NicknameCancelListener(this));

	        progressDialog.show();
	    }
		
		@Override
		protected Integer doInBackground(Object... params) {
	        return callChangeNicknameApi(params);
		}

		@Override
		protected void onPostExecute(Integer result) { handleResult(result); }
	    @Override
	    protected void onCancelled() {
	        super.onCancelled();
	    }
	    
        protected Integer callChangeNicknameApi(Object... params) {
            // Stays 0 when the API throws; the error is shown on the UI thread, and handleResult
            // ignores the 0.
            int result = 0;
            try {
                result = ApiManager.updateNickname(SettingChangeNicknameActivity.this, pendingNickname);
            } catch (ApiException e) {
                runOnUiThread(new ShowErrorRunnable(this, e));
            }
            return result;
        }
        
        protected void handleResult(Integer result) {
            // Only a result of 1 dismisses the progress dialog and shows confirmation dialog 18.
            if (result == 1) {
                progressDialog.dismiss();
                showDialog(18);
            }
        }
	}
}
