/*
 * Fades out and hides the volume panel and restores the normal volume button image; the volume
 * seek bar schedules it after a delay.
 */
package tw.com.pelvanex.android.player;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tw.com.pelvanex.android.R;

class HideVolumeRunnable implements Runnable
{
	final VODPlayerActivity activity;
	
	HideVolumeRunnable(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// When the panel is already hidden, nothing happens, so a late post does not replay the
		// fade.
		if(this.activity.volumeLayout.getVisibility() == View.VISIBLE)
		{
			Animation anim = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out);
			this.activity.volumeLayout.startAnimation(anim);
			this.activity.volumeLayout.setVisibility(View.GONE);
			this.activity.volumeButton.setImageResource(R.drawable.selector_btn_volume);
		}
	}
}
