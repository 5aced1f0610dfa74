package tw.com.pelvanex.android.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.RootActivity;

/**
 * Base of the full-screen setting pages: the subclass builds its layout in setupLayout(), the
 * toolbar's close/menu button closes the page, and dialog 13 shows a server message.
 */
public abstract class BaseSettingActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Sets the content view and looks up the page's views.
	 */
	protected abstract void setupLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the toolbar lookup below, so the layout set here decides whether a
		// close button gets wired.
		setupLayout();

		// The toolbar button, where the layout has one, closes the page.
		View back = findViewById(R.id.setting_toolbar_menubutton);
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_toolbar_menubutton) {
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (id == 13) {
			// Id 13 needs a Bundle carrying "message".
			return new SettingAlertDialog(this, id, args.getString("message")).create();
		}
		// Ids other than 13 go to the superclass, so subclasses handle their own ids first and
		// call up for the rest.
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Managed dialogs are built once, so each show takes the message it was given.
		if (args != null && args.containsKey("message")) {
			((android.app.AlertDialog) dialog).setMessage(args.getString("message"));
		}
		// The message is set before the superclass prepares the dialog.
		super.onPrepareDialog(id, dialog, args);
	}
}
