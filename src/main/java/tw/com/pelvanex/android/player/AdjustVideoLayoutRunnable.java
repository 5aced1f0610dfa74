/*
 * Sizes the frame that holds the player view so the video keeps its aspect ratio within the
 * current display, centred. When there is no usable size, the frame fills its parent instead.
 */
package tw.com.pelvanex.android.player;

import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

class AdjustVideoLayoutRunnable implements Runnable
{
	final VODPlayerActivity activity;
	
	AdjustVideoLayoutRunnable(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Both sizes start as MATCH_PARENT, so a zero video height or a locked screen leaves the
		// frame filling its parent.
		int width = FrameLayout.LayoutParams.MATCH_PARENT;
		int height = FrameLayout.LayoutParams.MATCH_PARENT;
		
		if(this.activity.playerView != null)
		{
			// get current display size
			int displayWidth, displayHeight;
			Display display = this.activity.getWindowManager().getDefaultDisplay();
	
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
	
			int videoWidth = this.activity.playerView.getVideoWidth();
			int videoHeight = this.activity.playerView.getVideoHeight();
	
			if(videoHeight != 0 && !this.activity.isScreenLocked)
			{
				// The width is scaled to fill the display height; a 640x480 video on a 1280x720
				// display gives 640*720/480 = 960, which fits, so only the width is fixed.
				width = videoWidth * displayHeight / videoHeight;
	
				if(width > displayWidth)
				{
					// When the scaled width overflows, the video is fitted to the display width
					// instead; a 1920x800 video on 1280x720 gives 1728 > 1280, so the height
					// becomes 1280*720/1728 = 533.
					height = displayWidth * displayHeight / width;
					width = FrameLayout.LayoutParams.MATCH_PARENT;
				}
				else
				{
					height = FrameLayout.LayoutParams.MATCH_PARENT;
				}
			}

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.gravity = Gravity.CENTER;
			this.activity.playerViewLayout.setLayoutParams(params);
		}
	}
}
