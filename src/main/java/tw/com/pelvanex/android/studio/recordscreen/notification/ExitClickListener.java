/*
 * Closes the floating overlay when its exit button is pressed, in the single-text layout.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final FloatingOverlay owner;

	ExitClickListener(FloatingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
