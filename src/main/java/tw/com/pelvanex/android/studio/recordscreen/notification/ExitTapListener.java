/*
 * Closes the floating overlay when its exit button is pressed, in the layout with confirm text.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.view.View;

class ExitTapListener implements View.OnClickListener {

	final FloatingOverlay owner;

	ExitTapListener(FloatingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
