/*
 * Writes the current buffer size into the developer label; posted to the UI thread.
 */
package tw.com.pelvanex.android.player;

class BufferSizeTextUpdater implements Runnable {
    final PlayerActivity activity;
    private final Object size;

    BufferSizeTextUpdater(PlayerActivity playerActivity, Object obj) {
        activity = playerActivity;
        size = obj;
    }

    @Override
    public void run() {
        // The value is joined by string concatenation, so null shows as "null".
        activity.developerCurrentBuffer.setText("Current Buffer Size : " + size);
    }
}
