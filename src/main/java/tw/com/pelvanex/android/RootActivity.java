/*
 * Base activity that the app's screens extend to share dialogs, instant notices and identity
 * checks. onCreate registers a receiver for ACTION_FINISH_ACTIVITY and checks connectivity, and
 * onDestroy unregisters that receiver. onResume sends a visit log at most once per calendar day
 * and, when a session is stored, asks the server for the sign-in status. Dialogs are keyed by
 * integer ids resolved in onCreateDialog. Messages posted to the handler reach dispatchMessage
 * through RootHandler, which turns them into instant notice dialogs.
 */
package tw.com.pelvanex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.elnerix.core.util.NetworkUtil;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.cert.CertDialogBuilder;
import tw.com.pelvanex.android.cert.SmsCertActivity;
import tw.com.pelvanex.android.custom.InstantNoticeDialog;
import tw.com.pelvanex.android.c.BaseMessage;
import tw.com.pelvanex.android.player.PlayerActivity;
import tw.com.pelvanex.android.player.VodArchivePlayer;
import tw.com.pelvanex.android.utils.DeviceUtils;
import tw.com.pelvanex.android.utils.LoginSession;
import tw.com.pelvanex.android.utils.VisitLogger;

/**
 * <b>RootActivity.java</b>
 * <pre>
 * 공통 사항을 처리하기 위한 기본 Activity
 * 인스턴트 메시지 처리
 * 통신사 본인 인증 처리
 * </pre>
 */

public abstract class RootActivity extends Activity implements CertDialogBuilder.CertDialogListener {
	private final String				tag							= RootActivity.class.getSimpleName();
	/**
	 * Shared by the three instant notice dialogs; accepting one finishes the registered activities
	 * and kills the package's background processes.
	 */
	private InstantNoticeDialog.NoticeListener	dialogCallback				= new FinishAppListener(this);
	/**
	 * Set by checkNetwork to the connectivity result, not to the sign-in state; isLoggedIn reads
	 * the stored cookie instead.
	 */
	protected boolean					loggedIn					= false;
	/**
	 * Built in the constructor, so it binds to the looper of the thread that creates the activity.
	 */
	public Handler						handler;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver			finishReceiver				= new FinishActivityReceiver(this);

	public RootActivity() {
		handler = new RootHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DeviceUtils.prepareActivity(this);

		super.onCreate(savedInstanceState);

		registerReceiver(finishReceiver, new IntentFilter("ACTION_FINISH_ACTIVITY"));
		checkNetwork();
	}

	@Override
	protected void onResume() {
		DeviceUtils.prepareActivity(this);

		super.onResume();
		// Eight-digit year-month-day stamp in the default time zone, so the comparison below
		// changes once per calendar day.
		String now = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		final String lastLogDate = PreferenceHelper.getString(this, getString(R.string.pref_key_uv_date));

		// A missing stored stamp, or one from another day, triggers the visit log.
		if ("".equals(lastLogDate) || !now.equals(lastLogDate)) {
			sendDailyVisit();
		}

		// 저장된 세션이 있으면 서버에서 로그인 상태를 확인한다.
		if(LoginSession.isSessionValid(getApplicationContext())){
			// A failed check comes back through UvCallbackListener and ResultRunnable to onError
			// on the UI thread, which signs the user out.
			LoginSession.checkSignInStatus(getApplicationContext(), new UvCallbackListener(this) );
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Android throws IllegalArgumentException when unregistering a receiver that was never
		// registered, so this relies on onCreate having run.
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog = null;

		// Ids: 0 is an error message, -1 no network, -1000 to -1002 instant notices, 300 the
		// identity check prompt and 100 a plain message; any other id yields null.
		switch (id) {

			case 0: // 에러 메시지 다이얼로그
				AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this);
				alertDlgBuilder.setTitle(R.string.alert_title_notice);
				// Reads the text from args, so callers of id 0 or 100 must pass a Bundle.
				alertDlgBuilder.setMessage(args.getString("message"));
				// Confirm dismisses through hideDialog with the same id, which keeps the dialog
				// cached for reuse.
				alertDlgBuilder.setPositiveButton(R.string.button_confirm, new DialogClickListener(this, id));
				dialog = alertDlgBuilder.create();

				break;
			case -1:   // network connection test alert dialog
				dialog = new NetworkAlertDialogBuilder(this, id).create();

				break;
			case -1000:
			case -1001:
			case -1002:
				// Each notice receives the Bundle built by showInstantNotice, showInstantUrlNotice
				// or showInstantMessage.
				dialog = new InstantNoticeDialog(this, id, args, dialogCallback).create();

				break;
			case 300: // 본인인증 안내 알림 다이얼로그

				// Passing this as the listener routes button clicks to onDialogButton.
				dialog = new CertDialogBuilder(this, id, args, this).create();

				break;
			case 100: // 단순 메시지 노출용 다이얼로그
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title_notice);
				builder.setMessage(args.getString("message"));
				builder.setPositiveButton(R.string.button_confirm, new DialogClickListener(this, id));

				// Only id 0 has its message refreshed in onPrepareDialog, so a reused id 100
				// dialog keeps the text it was created with.
				dialog = builder.create();
				break;
			default:
				break;
		}

		return dialog;
	}

	/**
	 * 에러 다이얼로그가 다시 노출될 때 메시지를 갱신한다.
	 */
	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case 0:

				// Created dialogs are cached per id, so onCreateDialog runs only once; this
				// replaces the text on each later showDialog call.
				String message = args.getString("message");
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setMessage(message);
				break;
			default:
				break;
		}

		super.onPrepareDialog(id, dialog, args);
	}

	public void showSimpleDialog(int dialogId) {
		showMessageDialog(dialogId, "");
	}

	/**
	 * UI 스레드에서 메시지 다이얼로그를 노출한다. 빈 메시지는 null로 전달.
	 */
	public void showMessageDialog(int caseCode, String message) {

		// isEmpty covers both null and the empty string, so either one arrives as null.
		if (TextUtils.isEmpty(message)) {
			message = null;
		}

		this.runOnUiThread(new ShowDialogRunnable(this, message, caseCode));
	}

	public void showDialogWithBundle(int arg, Bundle message) {
		this.runOnUiThread(new ShowDialogWithArgsRunnable(this, arg, message));
	}

	/**
	 * 네트워크연결 확인
	 */
	public void checkNetwork() {
		loggedIn = NetworkUtil.isOnline(this);

		if (!loggedIn) {
			showDialog(-1);
		}
	}

	protected void sendDailyVisit() {
		VisitLogger.sendVisitLog(this, handler);
	}

	protected void dispatchMessage(Message msg) {
		// Codes 1, 2 and 3 map to notice dialogs -1000, -1001 and -1002; msg.obj must be a
		// BaseMessage or the cast fails.
		switch (msg.what) {
			case 1:
				showInstantNotice((BaseMessage) msg.obj);
				break;

			case 2:
				showInstantUrlNotice((BaseMessage) msg.obj);
				break;

			case 3:
				showInstantMessage((BaseMessage) msg.obj);
				break;

			default:
				break;
		}
	}

	protected void showInstantNotice(BaseMessage obj) {
		// instant notice
		Bundle b = new Bundle();
		// These four keys form the args given to InstantNoticeDialog for id -1000.
		b.putString("instantNoticeMessage", obj.noticeMessage);
		b.putString("instantNoticeStartTime", obj.noticeStartTime);
		b.putString("instantNoticeEndTime", obj.noticeEndTime);
		b.putString("instantUrl", obj.noticeUrl);

		showDialog(-1000, b);
	}

	protected void showInstantUrlNotice(BaseMessage obj) {
		// instant notice url
		Bundle b = new Bundle();
		// The URL notice takes the version fields instead, plus the resetLoginData flag as an int.
		b.putString("instantNoticeMessage", obj.versionMessage);
		b.putString("instantUrl", obj.versionUrl);
		b.putInt("reset_login_data", obj.resetLoginData);

		showDialog(-1001, b);
	}

	protected void showInstantMessage(BaseMessage obj) {
		Bundle b = new Bundle();

		b.putString("instantNoticeMessage", obj.noticeMessage);

		showDialog(-1002, b);
	}

	protected void onNoticeIgnored(BaseMessage obj) {
		// 기본 구현은 아무 처리하지 않음.
	}

	/**
	 * 로그인 상태 확인 실패 시 로그아웃 처리.
	 */
	protected void onError(Exception e) {
		LoginSession.signOut(getApplicationContext());
	}

	protected void hideDialog(int dialogId) {
		// dismissDialog keeps the dialog cached and throws IllegalArgumentException if no dialog
		// with this id was ever shown.
		dismissDialog(dialogId);
	}

	protected boolean isLoggedIn() {
		// Signed in means a non-empty stored cookie; the loggedIn field is not consulted.
		return !TextUtils.isEmpty(PreferenceHelper.getString(this, getString(R.string.pref_key_cookie)));
	}

	/**
	 * 문자인증 완료 여부
	 */
	protected boolean isSmsAuthed() {
		return PreferenceHelper.getBoolean(this, getString(R.string.pref_key_sms_auth));
	}

	protected void startPlayer(int broadNo, String bjId, int serviceType) {
			Intent intent = new Intent(this, PlayerActivity.class);
			// The broadcast number travels as a String extra, while the service type stays an int.
			intent.putExtra("key_broad_no", String.valueOf(broadNo));
			intent.putExtra("EXTRA_BJ_ID", bjId);
			intent.putExtra("EXTRA_SERVICE_TYPE", serviceType);
			startActivity(intent);
	}

	protected void startVodPlayer(String videoNumber, String bjId) {
		Intent intent = new Intent(this, VodArchivePlayer.class);
		intent.putExtra("EXTRA_BJ_ID", bjId);
		intent.putExtra("EXTRA_VIDEO_NUMBER", videoNumber);

		startActivity(intent);
	}

	/**
	 * 본인 인증 시작. 호출 후 결과는 onActivityResult()에서 수신한다.
	 */
	protected void startSmsCert() {
		// Uses request code 0; this class does not override onActivityResult, so subclasses must
		// handle the result.
		startActivityForResult(new Intent(this, SmsCertActivity.class), 0);
	}

	/* ############## CertDialogBuilder.CertDialogListener(start) ############## */
	@Override
	public void onDialogButton(int dialogId, DialogInterface dialog, int button) {
		switch (dialogId) {
			// 본인인증 수행일 경우
			case 300:
				// Only the positive button starts the check, and any button dismisses the prompt.
				if (button == AlertDialog.BUTTON_POSITIVE) {
					startSmsCert();
				}

				dialog.dismiss();
				break;
			default:
				break;
		}
	}
	/* ############## CertDialogBuilder.CertDialogListener(end) ############## */
}
