/*
 * Runs the primary loop: each message makes it call the owner's onPrimaryTick and re-post
 * PRIMARY_WHAT after the owner's primaryIntervalMs, read afresh each time.
 */
package kr.co.elnerix.core.refresh;

import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

class RefreshHandler extends Handler
{

    final PeriodicRefresher owner;


    RefreshHandler(PeriodicRefresher owner)
    {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg)
    {
        // With no callback nothing is re-posted, so the loop ends here.
        if(null != owner.callback)
        {
            owner.callback.onPrimaryTick();
            // Re-send the message after delay
            sendMessageDelayed(obtainMessage(PeriodicRefresher.PRIMARY_WHAT), owner.primaryIntervalMs);
        } else
        {
            Logger.fatal(PeriodicRefresher.TAG, "NRefreshEvent.Callback is null, Please setCallback(Callback);");
        }
    }
}
