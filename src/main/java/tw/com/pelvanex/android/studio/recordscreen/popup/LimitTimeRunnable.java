/*
 * Counts the controller's mCurrentTime down by one per second on the controller's handler,
 * reposting itself while time remains. When the count reaches zero it calls stopTimer. From
 * startTimer's value of 2, the second tick ends the countdown.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import kr.co.elnerix.core.util.Logger;

class LimitTimeRunnable implements Runnable {
    final ScreenRecordIconPopUpController controller;

	LimitTimeRunnable(ScreenRecordIconPopUpController controller) {

        this.controller = controller;
	}

	@Override
	public void run() {
		Logger.debug(this.controller.TAG, "[mTimerRunnable] LimitTime : " + this.controller.mCurrentTime);
		this.controller.mCurrentTime = this.controller.mCurrentTime - 1;
		if (this.controller.mCurrentTime > 0) {
            this.controller.mIsTimer = true;
            this.controller.mHandler.postDelayed(this, 1000);
		} else {
			Logger.fatal(this.controller.TAG, "[mTimerRunnable] END");
            this.controller.stopTimer();
		}
	}
}
