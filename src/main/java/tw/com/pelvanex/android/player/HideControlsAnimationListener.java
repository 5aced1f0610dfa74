/*
 * When the hide-controls animation ends, hides the title area and switches the window to
 * fullscreen. On SDK versions above 14 it also hides the navigation bar.
 */
package tw.com.pelvanex.android.player;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class HideControlsAnimationListener implements Animation.AnimationListener
{
	final VODPlayerActivity activity;
	
	HideControlsAnimationListener(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		this.activity.titleArea.setVisibility(View.GONE);
		
		this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// systemUiFlags records the hidden-navigation value so the system UI visibility listener
		// can tell when the bar comes back.
		if(14 < this.activity.sdkVersion)
		{
			this.activity.playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			this.activity.systemUiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}
}
