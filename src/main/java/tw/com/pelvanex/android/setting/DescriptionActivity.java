/*
 * Lets the user view and edit a profile description. setupLayout shows the stored description when
 * one exists. Otherwise it shows the progress dialog and starts a load thread. The OK button
 * starts a save thread, but only if the field has text and the saving flag is clear. Both
 * runnables and the handler field are built with this activity.
 */
package tw.com.pelvanex.android.setting;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;

/**
 * 설명 작성을 담당하는 액티비티
 */
public class DescriptionActivity extends BaseSettingActivity {
	// Log tag
	private final String tag = "DescriptionActivity";

	/**
	 * 결과코드 : 변경없음
	 */
	private static final int RESULT_NONE = 0;
	/**
	 * 결과코드 : 성공
	 */
	private static final int RESULT_OK = 1;
	/**
	 * 결과코드 : 실패
	 */
	private static final int RESULT_FAILED = 2;
	/**
	 * 결과코드 : 취소
	 */
	private static final int RESULT_CANCELLED = 3;
	
	// Layout ID
	EditText descriptionEdit = null;

	ProgressDialog progressDialog = null;

	/**
	 * submitDescription checks this flag, so a second tap starts no new save thread while the flag
	 * is set.
	 */
	boolean saving = false;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.setting_description);

		// Created once here and shown by loadDescription only when a remote load is needed.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.on_loading));

		TextView title = (TextView) findViewById(R.id.setting_toolbar_title);
		title.setText(getString(R.string.setting_edit_profile));

		// init layout componet
		descriptionEdit = (EditText) findViewById(R.id.description_edittext);
		String description = PreferenceHelper.getString(DescriptionActivity.this,
				getString(R.string.pref_key_description));
		// A non-empty stored value skips the network entirely. Only an empty or missing preference
		// triggers loadDescription and its progress dialog.
		if (!TextUtils.isEmpty(description)) {
			descriptionEdit.setText(description);
		} else {
			loadDescription();
		}

		Button okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onError(Exception e) {
		super.onError(e);
		// After the base class handles the error, the screen is closed instead of being left half
		// loaded.
		finish();
	}

	// Click Event 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			// Empty text is ignored silently: no save thread starts and no message is shown.
			if (!TextUtils.isEmpty(descriptionEdit.getText().toString())) {
				submitDescription();
			}
			break;

		default:
			super.onClick(v);
		}
	}

	/**
	 * 저장 중이 아니면 설명을 저장하는 스레드를 시작한다.
	 */
	private void submitDescription() {
		if (!saving) {
			Thread t = new Thread(new DescriptionSaveRunnable(this));
			t.start();
		}
	}

	Handler handler = new DescriptionHandler(this);

	private void loadDescription() {
		progressDialog.show();
		Thread t = new Thread(new DescriptionLoadRunnable(this));
		t.start();
	}
}
