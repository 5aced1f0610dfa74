/*
 * Changes HandlerThread.quit to report whether a Looper existed. It quits that Looper, dropping
 * pending messages, and returns true, or returns false when getLooper gives null because the
 * thread is not alive.
 */
package kr.co.elnerix.core.thread;

import android.os.HandlerThread;
import android.os.Looper;

public class QuittableHandlerThread extends HandlerThread
{

    private static final String TAG = QuittableHandlerThread.class.getSimpleName();


    public QuittableHandlerThread(String name)
    {
        super(name);
    }


    public QuittableHandlerThread(String name, int priority)
    {
        super(name, priority);
    }


    @Override
    public boolean quit()
    {
        boolean result = false;
        Looper looper = getLooper();
        if(looper != null)
        {
            looper.quit();
            result = true;
        }
        return result;
    }

}
