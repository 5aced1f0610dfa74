/*
 * Shows the controls again when the navigation bar comes back after the activity hid it.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

import kr.co.elnerix.core.util.Logger;

class SystemUiVisibilityListener2 implements View.OnSystemUiVisibilityChangeListener
{
	final VODPlayerActivity activity;
	
	SystemUiVisibilityListener2(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility)
	{
		Logger.warning(VODPlayerActivity.class.getSimpleName(), "onSystemUiVisibilityChange : " + visibility);
		
		// The value 2 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, stored by the hide-controls
		// listener. Storing the new visibility means the message is sent once for each hide.
		if(2 == this.activity.systemUiFlags)
		{
			if(2 != visibility)
			{
				this.activity.handler.sendEmptyMessage(this.activity.MSG_SHOW_CONTROLS);
				this.activity.systemUiFlags = visibility;
			}
		}
	}
}
