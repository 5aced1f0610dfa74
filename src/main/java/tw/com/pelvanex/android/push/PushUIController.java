/*
 * Decides how an incoming push is shown. Any open popup is closed first. A toast appears if the
 * screen is on, and a wake-locked popup activity starts if it is off. A status-bar notification is
 * posted in both cases.
 */
package tw.com.pelvanex.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;

public class PushUIController {
    private static final String TAG = "PushUIController";

	/**
	 * ToastRunnable reuses these across messages, so repeated pushes update one toast instead of
	 * creating new ones.
	 */
	Toast toast;
	View toastView;

	public void showMessage(Context context, Handler handler, PushMessage aMessage) {
		Logger.debug(TAG, "showPopup message : " + aMessage.message);

		closeExistingPopup(context);
		if (isScreenOn(context)) {
			showToast(context, handler, aMessage);
		} else {
			showPopup(context, aMessage);
		}
		showNotification(context, aMessage);
	}

	private void showPopup(Context context, PushMessage pushMsg) {
		acquireWakeLock(context);

		Intent popup = new Intent();
		popup.setAction("tw.com.pelvanex.intent.action.SHOW_POPUP");
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		popup.putExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA", pushMsg);
		context.startActivity(popup);
	}

	private void showToast(Context context, Handler handler, PushMessage pushMessage) {
		Logger.debug(TAG, "showToast message : " + pushMessage.message);
		// the toast is shown on the thread of the given handler
		handler.post(new ToastRunnable(this, context, pushMessage));
	}

	private void showNotification(Context context, PushMessage aMessage) {
		Notifier.showNotification(context, aMessage);
	}

	private boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	private void closeExistingPopup(Context context) {
		Intent intent = new Intent();
		intent.setAction("tw.com.pelvanex.intent.action.CLOSE_POPUP");
		context.sendBroadcast(intent);

		try {
			Thread.currentThread();
			// Blocks the calling thread for half a second after sending CLOSE_POPUP, before any
			// toast or popup for the new message is started.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void acquireWakeLock(Context context) {
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"examplecorp push arrived");
		wl.setReferenceCounted(false);
		// The lock times out after 10,000 ms, and with reference counting off a single release
		// ends it. ON_AFTER_RELEASE keeps the screen on briefly after that.
		wl.acquire(10000);
	}
}
