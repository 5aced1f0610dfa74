package tw.com.pelvanex.android.player;

/**
 * Shows an alert in the chat view; run it on the UI thread.
 */
class ShowAlertRunnable implements Runnable {
    final PlayerActivity activity;
    private final String text;

    ShowAlertRunnable(PlayerActivity playerActivity, String str) {
        activity = playerActivity;
        text = str;
    }

    @Override
    public void run() {
        activity.chatView.showAlert(text);
    }
}
