/*
 * Posts a text to the chat list as a row of type 5.
 */
package tw.com.pelvanex.android.player;

class ShowMessageRunnable implements Runnable {
    final PlayerActivity activity;
    private final String text;

    ShowMessageRunnable(PlayerActivity playerActivity, String str) {
        activity = playerActivity;
        text = str;
    }

    @Override
    public void run() {
        // NoticePoster.run is called directly, so the row is added on the thread that runs this
        // runnable.
        new NoticePoster(activity.chatCallback, 5, text).run();
    }
}
