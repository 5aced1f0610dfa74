/*
 * Closes the floating overlay when its confirm text is tapped.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.view.View;

class ConfirmTapListener implements View.OnClickListener {

	final FloatingOverlay owner;

	ConfirmTapListener(FloatingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
