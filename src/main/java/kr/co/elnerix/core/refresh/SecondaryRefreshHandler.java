/*
 * Runs the secondary loop: each message makes it call the owner's onSecondaryTick and re-post
 * SECONDARY_WHAT after the owner's secondaryIntervalMs, read afresh each time.
 */
package kr.co.elnerix.core.refresh;

import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

class SecondaryRefreshHandler extends Handler
{

    final PeriodicRefresher owner;


    SecondaryRefreshHandler(PeriodicRefresher owner)
    {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg)
    {
        // With no callback nothing is re-posted, so the secondary loop ends here.
        if(null != owner.callback)
        {
            owner.callback.onSecondaryTick();
            // Re-send the message after delay
            sendMessageDelayed(obtainMessage(PeriodicRefresher.SECONDARY_WHAT), owner.secondaryIntervalMs);
        } else
        {
            Logger.fatal(PeriodicRefresher.TAG, "NRefreshEvent.Callback is null, Please setCallback(Callback);");
        }
    }
}
