/*
 * Turns touches on the floating menu window into drags and clicks, keeping all of its state on the
 * shared controller. A press records the time and, if the menu is closed, the raw touch point and
 * the window's current x/y. A move shifts the window by the finger's distance from that press
 * point and sends the new params to the window manager. A release within CLICK_TIME_MS of the
 * press snaps the icon by screen region and then toggles the menu.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.Calendar;

import kr.co.elnerix.core.util.Logger;

class IconTouchListener implements OnTouchListener {
    final ScreenRecordIconPopUpController controller;

	IconTouchListener(ScreenRecordIconPopUpController controller) {

		this.controller = controller;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.verbose(this.controller.TAG, "[onTouch ScreenRecordIconPopUpController] : " + v + " X =  " + (int) event.getRawX() + " Y = " + (int) event.getRawY());
        // Every action falls through to return false, so the view's own touch handling still runs
        // after this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.controller.lastTouchTime = Calendar.getInstance().getTimeInMillis();
                // Anchors are captured only while the menu is closed, and ACTION_MOVE is ignored
                // while it is open, so the window cannot be dragged with the arc menu showing.
                if (!this.controller.mIsMenuOpen) {
                    this.controller.mInitX = event.getRawX();
                    this.controller.mInitY = event.getRawY();

                    this.controller.mInitIconX = this.controller.mParams.x;
                    this.controller.mInitIconY = this.controller.mParams.y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The gap is measured from the last ACTION_DOWN. A 150 ms press is under 200 and
                // counts as a click, while a 300 ms drag just ends and leaves the window where the
                // drag put it.
                long gap = Calendar.getInstance().getTimeInMillis() - this.controller.lastTouchTime;
                // a short press counts as a click
                if(gap < ScreenRecordIconPopUpController.CLICK_TIME_MS) {
                    // The snap uses the release point and runs before toggleMenu, so the menu
                    // opens or closes at its new anchor.
                    this.controller.arrangeByPosition((int) event.getRawX(), (int) event.getRawY());
                    this.controller.toggleMenu(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.controller.mIsMenuOpen) {
                    // Example: pressed at raw (500, 800) with the window at (100, 200), a finger
                    // now at (530, 760) gives an offset of (30, -40), which moves the window to
                    // (130, 160).
                    int x = (int) (event.getRawX() - this.controller.mInitX);
                    int y = (int) (event.getRawY() - this.controller.mInitY);
                    this.controller.mParams.x = (int) (x + this.controller.mInitIconX);
                    this.controller.mParams.y = (int) (y + this.controller.mInitIconY);

                    Logger.verbose(this.controller.TAG, "[onTouch ACTION_MOVE] x= " + x + " y = " + y
                            + " mParams.x = " + (int) (x + this.controller.mInitIconX) + " mParams.y = " + (int) (y + this.controller.mInitIconY));
                    this.controller.mMenuLayout.setLayoutParams(this.controller.mParams);
                    this.controller.mMenuLayout.invalidate();
                    this.controller.mWindowManager.updateViewLayout(this.controller.mMenuLayout, this.controller.mParams);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
