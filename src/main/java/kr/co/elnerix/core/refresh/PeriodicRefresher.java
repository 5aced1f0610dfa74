/*
 * Drives two independent repeating ticks for one shared callback: a primary tick every
 * primaryIntervalMs (500 ms by default) and a secondary tick every 100 ms. A start call posts one
 * message, and the matching handler calls the callback and re-posts after the interval. The loop
 * therefore runs until its messages are removed or the callback is null.
 */
package kr.co.elnerix.core.refresh;

import android.os.Handler;

/**
 * 정해진 주기에 리스너 호출
 */
public class PeriodicRefresher
{

    static final String           TAG                  = PeriodicRefresher.class
            .getSimpleName();

    static final int              PRIMARY_WHAT         = 0;
    static final int              SECONDARY_WHAT       = 1;
    int                           primaryIntervalMs    = 500;
    int                           secondaryIntervalMs  = 100;

    private Handler               primaryHandler;
    private Handler               secondaryHandler;

    RefreshCallback               callback;


    public PeriodicRefresher()
    {
        initHandlers();
    }


    public PeriodicRefresher(int refreshIntervalSeconds)
    {
        // The value is given in seconds and stored as milliseconds.
        this.primaryIntervalMs = refreshIntervalSeconds * 1000;

        initHandlers();
    }


    public PeriodicRefresher(RefreshCallback callback)
    {
        this.callback = callback;

        initHandlers();
    }


    public PeriodicRefresher(RefreshCallback callback, int refreshIntervalSeconds)
    {
        this.callback = callback;
        // Same as the single-argument constructor: the argument in seconds is converted to the
        // millisecond delay.
        this.primaryIntervalMs = refreshIntervalSeconds * 1000;

        initHandlers();
    }


    private void initHandlers()
    {
        // Handlers bind to the Looper of the thread running the constructor, so construct on a
        // Looper thread; ticks then run on that thread.
        primaryHandler = new RefreshHandler(this);
        secondaryHandler = new SecondaryRefreshHandler(this);
    }



    public void setCallback(RefreshCallback callback)
    {
        this.callback = callback;
    }


    public void stop()
    {
        stopPrimary();
        stopSecondary();
        // Once this is null, a handler that still gets a message does not re-post, so setCallback
        // is needed before starting again.
        callback = null;
    }


    public void startPrimary()
    {
        // The first tick comes at once, and each further call starts another chain of messages.
        primaryHandler.sendEmptyMessage(PRIMARY_WHAT);
    }


    public void startSecondary()
    {
        secondaryHandler.sendEmptyMessage(SECONDARY_WHAT);
    }


    public void stopPrimary()
    {
        primaryHandler.removeMessages(PRIMARY_WHAT);
    }


    public void stopSecondary()
    {
        secondaryHandler.removeMessages(SECONDARY_WHAT);
    }


    public interface RefreshCallback
    {
        void onPrimaryTick();


        void onSecondaryTick();
    }
}
