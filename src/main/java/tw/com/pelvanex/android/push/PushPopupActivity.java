/*
 * Full-screen popup that shows one push message above the lock screen. OK re-sends the message as
 * a BROADCAST_PUSH broadcast and clears notification 0, and either button finishes the activity. A
 * CLOSE_POPUP broadcast, which PushUIController sends before handling each new message, finishes
 * it through CloseReceiver, so an older popup does not stay open under a new one.
 */
package tw.com.pelvanex.android.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import kr.co.elnerix.core.util.Logger;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.DeviceUtils;

public class PushPopupActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "PushPopupActivity";

	private TextView titleView = null;
	private TextView contentView = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private PushMessage pushMessage;

	private BroadcastReceiver closeReceiver = new CloseReceiver(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DeviceUtils.prepareActivity(this);

		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.push_popup);

		// don't show status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// SHOW_WHEN_LOCKED lets the popup appear above the keyguard when the wake lock turns the
		// screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// add view and attach listeners
		titleView = (TextView) findViewById(R.id.push_title);
		contentView = (TextView) findViewById(R.id.push_content);

		okButton = (Button) findViewById(R.id.btn_push_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_push_cancel);
		cancelButton.setOnClickListener(this);

		Intent intent = getIntent();
		pushMessage = intent.getParcelableExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA");
		updatePopup(pushMessage);
	}

	protected void updatePopup (PushMessage pushMsg) {
		Logger.warning(TAG, " >> updatePopup : " + pushMsg.message);
		
		// The title is set only for follow messages, and falls back to userId when nickname is
		// empty; other types keep the layout's title. The text comes from the pushMessage field
		// set in onCreate, not from the parameter.
		if (TextUtils.equals(pushMessage.type,  "follow")) {
			if (!TextUtils.isEmpty(pushMessage.nickname)) {
				titleView.setText(pushMessage.nickname);
			} else {
				titleView.setText(pushMessage.userId);
			}
		}
		contentView.setText(pushMessage.message);
	}



	@Override
	protected void onResume() {
		DeviceUtils.prepareActivity(PushPopupActivity.this);

		super.onResume();

		IntentFilter intentFilter = new IntentFilter("tw.com.pelvanex.intent.action.CLOSE_POPUP");
		registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(closeReceiver);
	}

	@Override
	public void onClick(View v) {
		// Cancel closes the popup without broadcasting anything.
		if (v == okButton) {
			sendPushBroadcast();
		}
		finish();
	}

	private void sendPushBroadcast() {
		Intent broadcastPush = new Intent("tw.com.pelvanex.intent.action.BROADCAST_PUSH");
		broadcastPush.putExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA", pushMessage);
		sendBroadcast(broadcastPush);

		// Clears the status-bar notification that NotificationTask posted under id 0, since the
		// message has now been opened.
		Notifier.cancelNotification(this, 0);
	}
}
