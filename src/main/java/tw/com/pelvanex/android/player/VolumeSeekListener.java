/*
 * Keeps the music stream volume in step with the volume seek bar and manages the volume panel's
 * auto-hide. Touching the bar cancels the pending hideVolumeRunnable, and releasing it reschedules
 * it after VOLUME_HIDE_DELAY_MS. The panel therefore stays up while the bar is being dragged.
 */
package tw.com.pelvanex.android.player;

import android.media.AudioManager;
import android.widget.SeekBar;

import kr.co.elnerix.core.util.Logger;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VodArchivePlayer player;

	VolumeSeekListener(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		player.uiHandler.removeCallbacks(player.hideVolumeRunnable);
		player.uiHandler.postDelayed(player.hideVolumeRunnable, player.VOLUME_HIDE_DELAY_MS);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		player.uiHandler.removeCallbacks(player.hideVolumeRunnable);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Applied on every change, programmatic ones too; flags 0 asks the system to show no
		// volume UI of its own.
		player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		VodArchivePlayer.updateVolumeIcon(player, progress);
		Logger.warning(VodArchivePlayer.TAG, "volume progress~~~::" + progress);
	}
}
