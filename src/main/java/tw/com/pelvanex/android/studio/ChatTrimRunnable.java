/*
 * Shrinks the shared message list back to bufferLimit by removing entries from its front.
 */
package tw.com.pelvanex.android.studio;

class ChatTrimRunnable implements Runnable
{
    final ChatCallback callback;
    private final int size;

    ChatTrimRunnable(ChatCallback chatcallback, int size)
    {
        callback = chatcallback;
        this.size = size;
    }

    @Override
    public void run()
    {
        // Drop messages beyond the chat buffer limit
        int i = 0;
        do
        {
            // The count uses the size captured when the trim was scheduled, so size 105 with limit
            // 100 removes five.
            if(i >= size - callback.bufferLimit)
                return;
            callback.messages.remove(0);
            i++;
        } while(true);
    }
}
