/*
 * Form dialog that submits an entered email to ApiManager.requestPasswordReset. A click on the
 * request button checks the field and posts MSG_REQUEST_PASSWORD to the PasswordHelpHandler, which
 * starts RequestPasswordTask on a new thread. That task calls back through showProgress,
 * dismissProgress and showAlertMessage, each of which hands a Runnable to runOnUiThread. The
 * alertDialog and progressDialog fields are created lazily by those Runnables and reused across
 * requests. Success comes back as MSG_PASSWORD_REQUESTED, which shows a toast and closes the
 * dialog.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

public class PasswordHelpDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "PasswordHelpDialog";

	static final int MSG_REQUEST_PASSWORD = 0;
	static final int MSG_PASSWORD_REQUESTED = 1;

	Activity activity = null;

	EditText emailEditText = null;

	AlertDialog alertDialog = null;
	ProgressDialog progressDialog = null;

	/**
	 * Created during construction, so it delivers messages on the looper of the thread that builds
	 * the dialog.
	 */
	Handler handler = new PasswordHelpHandler(this);

	public PasswordHelpDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		// The context must be an Activity, since it is used for runOnUiThread, strings and toasts;
		// any other context fails this cast.
		activity = (Activity) context;
		initViews();
	}

	public PasswordHelpDialog(Context context, int theme) {
		super(context, theme);
		activity = (Activity) context;
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.setting_passwordhelp);

		((TextView) findViewById(R.id.setting_toolbar_title)).setText(R.string.password_help);
		((ImageView) findViewById(R.id.setting_toolbar_menubutton)).setOnClickListener(this);

		emailEditText = (EditText) findViewById(R.id.email_edittext);

		((Button) findViewById(R.id.password_help_button)).setOnClickListener(this);

	}

	@Override
	public void dismiss() {
		Logger.warning(TAG, "dismiss");
		// Clearing the field and removing any still-queued MSG_REQUEST_PASSWORD mean a reopened
		// dialog starts empty and no queued request fires after closing.
		emailEditText.setText("");
		if (handler.hasMessages(MSG_REQUEST_PASSWORD))
			handler.removeMessages(MSG_REQUEST_PASSWORD);

		// Hides the progress dialog too, since the request thread may have left it showing.
		dismissProgress();
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_toolbar_menubutton:
			dismiss();
			break;
		case R.id.password_help_button:
			requestPassword();
			break;
		}
	}

	private void requestPassword() {
		// Only a completely empty field is rejected with a toast; any other text, even spaces, is
		// sent on.
		if (!"".equals(emailEditText.getText().toString()))
			handler.sendEmptyMessage(MSG_REQUEST_PASSWORD);
		else
			Toast.makeText(activity, activity.getString(R.string.toast_insert_email), Toast.LENGTH_SHORT).show();
	}

	protected void showProgress(String message) {
		activity.runOnUiThread(new ShowProgressTask(this,message));
	}

	protected void dismissProgress() {
		// The isShowing check runs on the calling thread; if it passes, the dismiss itself is
		// posted to the UI thread.
		if (progressDialog != null && progressDialog.isShowing())
			activity.runOnUiThread(new DismissProgressTask(this));
	}

	protected void showAlertMessage(int statusCode, String message) {
		activity.runOnUiThread(new ShowAlertTask(this,message));
	}

	protected void showAlertResId(int statusCode, int messageId) {
		activity.runOnUiThread(new ShowAlertResTask(this,messageId));
	}

	// The request runs off the UI thread
	final void sendPasswordRequest() {
		new Thread(new RequestPasswordTask(this)).start();
	}
}
