/*
 * Fills in and shows the controller's shared custom toast for one message. It is posted to a
 * Handler, so it runs on that handler's thread.
 */
package tw.com.pelvanex.android.push;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tw.com.pelvanex.android.R;

class ToastRunnable implements Runnable {
	final PushUIController controller;
	private final Context context;
	private final PushMessage message;

	ToastRunnable(PushUIController aController, Context aContext, PushMessage aMessage) {
		controller = aController;
		context = aContext;
		message = aMessage;
	}

	@Override
	public void run() {
		// The view and the toast are created on first use and kept on the controller, so later
		// messages only change their text.
		if (controller.toastView == null) {
			controller.toastView = View.inflate(context, R.layout.custom_toast, null);
		}

		// set toast title
		TextView titleView = (TextView) controller.toastView.findViewById(R.id.custom_toast_title);
		// Featured messages are titled with the app name; others use the nickname, or userId when
		// the nickname is empty.
		if (TextUtils.equals(message.type, "featured")) {
			titleView.setText(context.getString(R.string.app_name));
		} else {
			String title = message.nickname;
			titleView.setText(TextUtils.isEmpty(title) ? message.userId : title);
		}

		// append incoming message
		TextView strView = (TextView) controller.toastView.findViewById(R.id.custom_toast_msg);
		// Clearing before the append replaces the previous message text instead of adding to it.
		strView.setText("");
		strView.append(message.message);

		if (controller.toast == null) {
			controller.toast = new Toast(context);
			controller.toast.setView(controller.toastView);
			controller.toast.setDuration(Toast.LENGTH_LONG);
			controller.toast.setGravity(Gravity.CENTER, 0, 0);
		}

		controller.toast.show();
	}
}
