/*
 * Counts the controller's minutes:seconds down by one second on each run, and
 * PhoneAuthController.updateCountdown posts it again a second later.
 */
package tw.com.pelvanex.android.cert;

import tw.com.pelvanex.android.R;

/**
 * 타이머 처리 Runnable
 */
class CountdownTask implements Runnable {
    final PhoneAuthController controller;

    CountdownTask(PhoneAuthController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Borrowing a minute turns 5:00 into 4:59.
        if (controller.seconds == 0) {
        	controller.minutes--;
        	controller.seconds = 59;
        } else controller.seconds--;

        // At 0:00 the timer resets to 5:00 and no repost happens, so counting stops.
        if (controller.minutes == 0 && controller.seconds == 0) {
        	controller.resetTimer();
        	controller.callback.showStatus(6,
                    controller.activity.getString(R.string.message_time_over));
        } else controller.updateCountdown();
    }
}
