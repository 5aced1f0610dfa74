/*
 * Ties the volume seek bar to the music stream volume and keeps the volume panel on screen while
 * the bar is dragged.
 */
package tw.com.pelvanex.android.player;

import android.media.AudioManager;
import android.widget.SeekBar;

import kr.co.elnerix.core.util.Logger;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final VODPlayerActivity activity;

	VolumeSeekBarListener(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// On release, the pending hide is replaced, so the panel stays up for VOLUME_HIDE_DELAY_MS
		// after the last touch.
		this.activity.handler.removeCallbacks(this.activity.hideVolumeRunnable);
		this.activity.handler.postDelayed(this.activity.hideVolumeRunnable, this.activity.VOLUME_HIDE_DELAY_MS);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// Cancelling the hide while touching keeps the panel from vanishing during a drag.
		this.activity.handler.removeCallbacks(this.activity.hideVolumeRunnable);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress is used directly as the stream volume index, with flags 0 so no system volume
		// UI appears. This applies to changes not made by the user too.
		this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

		Logger.warning(VODPlayerActivity.class.getSimpleName(), "volume progress~~~::" + progress);
	}
}
