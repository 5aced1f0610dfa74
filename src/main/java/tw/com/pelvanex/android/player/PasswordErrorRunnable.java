package tw.com.pelvanex.android.player;

/**
 * Clears the password input after the server refused the entered password, so it can be typed
 * again. It must run on the UI thread.
 */
class PasswordErrorRunnable implements Runnable {

    final PlayerActivity activity;

    PasswordErrorRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the text is cleared, so the user types the whole password again.
        activity.passwordEdit.setText("");
    }
}
