/*
 * Runs on the CasterContainer handler and fades its close button in or out: message 1 shows it
 * with the platform fade_in animation, message 2 hides it with fade_out. Each case checks the
 * current visibility first, so a repeated show or hide does not restart the animation. Other codes
 * are only logged.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import kr.co.elnerix.core.util.Logger;

class CasterMessageCallback implements Handler.Callback {

	@Override
	public boolean handleMessage(Message message) {
		Logger.warning(container.tag, (new StringBuilder()).append("[mHandler] :").append(message.what).toString());
        switch(message.what)
        {
        default:
            break;

        case 1:
            if(container.exitView.getVisibility() == View.GONE)
            {
                container.exitView.startAnimation(AnimationUtils.loadAnimation(container.context, android.R.anim.fade_in));
                container.exitView.setVisibility(View.VISIBLE);
                container.exitView.invalidate();
            }
            break;

        case 2:
            if(container.exitView.getVisibility() == View.VISIBLE)
            {
                container.exitView.startAnimation(AnimationUtils.loadAnimation(container.context, android.R.anim.fade_out));
                container.exitView.setVisibility(View.GONE);
                container.exitView.invalidate();
            }
            break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
	}
	
	final CasterContainer container;
	
	CasterMessageCallback(CasterContainer casterContainer)
    {
        container = casterContainer;
    }

}
