package tw.com.pelvanex.android.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.RootActivity;
import tw.com.pelvanex.android.lists.BroadListActivity;

/**
 * Launcher. Shows the intro image while {@link IntroTask} prepares the app (banned words, banner,
 * auto sign-in, push registration) and, on the first start of the day, the server's start check
 * runs; then it opens the home list.
 */
public class IntroActivity extends RootActivity {

	/** Extra that carries a push message through the start. */
	private static final String EXTRA_MESSAGE_DATA = "tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA";

	/**
	 * openHome needs both flags. prepared comes from IntroTask; checked is false only while the
	 * daily start check is pending.
	 */
	private boolean	prepared	= false;
	/**
	 * Starts true, so on later starts of the day only IntroTask is awaited.
	 */
	private boolean	checked		= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		// Offline, the network dialog is showing and nothing can be prepared.
		if (loggedIn) {
			new Thread(new IntroTask(this)).start();
		}
	}

	@Override
	protected void sendDailyVisit() {
		// The home list waits for the start check's answer; its notices end the app when accepted.
		checked = false;
		super.sendDailyVisit();
	}

	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 0:		// normal state
			case -1:	// no answer to act on
				checked = true;
				openHome();
				break;

			default:
				super.dispatchMessage(msg);
				break;
		}
	}

	@Override
	protected void hideDialog(int dialogId) {
		super.hideDialog(dialogId);
		// The start check failed (error dialog 0 confirmed): go on as on a later start of the day.
		if (dialogId == 0) {
			checked = true;
			openHome();
		}
	}

	/** Called on the UI thread by IntroTask when it has finished. */
	void onPrepared() {
		prepared = true;
		openHome();
	}

	private void openHome() {
		// Called several times, with the flags arriving in either order. isFinishing stops a
		// second start of the home list.
		if (!prepared || !checked || isFinishing()) {
			return;
		}

		((GlobalAfreecaApplication) getApplicationContext()).isLoggedIn = true;

		Intent intent = new Intent(this, BroadListActivity.class);
		intent.putExtra("EXTRA_FROM_INTRO", true);
		// A push message that launched the app is passed on to the home list.
		Parcelable message = getIntent().getParcelableExtra(EXTRA_MESSAGE_DATA);
		if (message != null) {
			intent.putExtra(EXTRA_MESSAGE_DATA, message);
		}
		startActivity(intent);
		finish();
	}
}
