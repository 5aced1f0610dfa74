/*
 * Builds the offline alert. create fills in the title, the message and two buttons with this
 * object as their listener, and onClick acts on the button pressed.
 */
package tw.com.pelvanex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Network-settings dialog shown when the device is offline: "settings" opens the system's
 * wireless settings, "cancel" closes the dialog.
 */
public class NetworkAlertDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	private final Activity	activity;

	public NetworkAlertDialogBuilder(Activity activity, int dialogId) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public AlertDialog create() {
		// Overwrites any title, message or buttons set earlier on this builder.
		setTitle(R.string.alert_title_notice);
		setMessage(R.string.alret_network_error_msg);
		setPositiveButton(R.string.menu_setting, this);
		setNegativeButton(R.string.button_cancel, this);
		return super.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button opens settings; the dialog is dismissed after either button.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
		dialog.dismiss();
	}
}
