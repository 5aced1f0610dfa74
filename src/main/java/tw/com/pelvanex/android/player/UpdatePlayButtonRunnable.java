/*
 * Sets the control button image from the player state: a pause icon in state 2 and a play icon in
 * states 3, 5 or 0. Any other state leaves the image as it is.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

class UpdatePlayButtonRunnable implements Runnable
{
	final VODPlayerActivity activity;
	
	UpdatePlayButtonRunnable(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if(this.activity.playerView != null)
		{
			int state = this.activity.playerView.getState();

			if(state == 2)
			{
				this.activity.controlButton.setImageResource(R.drawable.selector_btn_pause01);
			}
			else if((state == 3) || (state == 5) || (state == 0))
			{
				this.activity.controlButton.setImageResource(R.drawable.selector_btn_play01);
			}
		}
	}
}
