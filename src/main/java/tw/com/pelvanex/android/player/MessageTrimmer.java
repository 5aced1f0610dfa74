/*
 * Removes the oldest entries from the shared message list, down to the buffer limit.
 */
package tw.com.pelvanex.android.player;

class MessageTrimmer implements Runnable {

    final PlayerChatCallback callback;

    /**
     * List size captured when addMessage scheduled the trim; e.g. size 105 with bufferLimit 100
     * removes five entries from index 0.
     */
    private final int size;

    MessageTrimmer(PlayerChatCallback callback, int size) {
        this.callback = callback;
        this.size = size;
    }

    @Override
    public void run() {
        // drop the oldest messages beyond the buffer limit
        for (int loop = 0; loop < size - callback.bufferLimit; loop++) {
            callback.messages.remove(0);
        }
    }
}
