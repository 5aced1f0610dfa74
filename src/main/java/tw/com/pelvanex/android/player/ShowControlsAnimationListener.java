/*
 * At the start of the show-controls animation, shows the title area and leaves fullscreen, undoing
 * what the hide listener does when its animation ends.
 */
package tw.com.pelvanex.android.player;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class ShowControlsAnimationListener implements Animation.AnimationListener
{
	final VODPlayerActivity activity;
	
	ShowControlsAnimationListener(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		this.activity.titleArea.setVisibility(View.VISIBLE);
		
		// This runs at the start of the animation rather than the end, so the title and status bar
		// appear while the controls animate in.
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
	}
}
