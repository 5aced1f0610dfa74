/*
 * Drives the view's time and progress display on each primary tick of a periodic refresher, acting
 * only while the view is prepared or paused. It formats position and duration and pushes text plus
 * a 0 to 1000 progress value through the view's callback.
 */
package kr.co.elnerix.libs.afreeca.player;

import kr.co.elnerix.core.refresh.PeriodicRefresher;
import kr.co.elnerix.core.util.AndroidUtil;

class ProgressTicker
	implements PeriodicRefresher.RefreshCallback
{
	final MediaVideoView player;

	ProgressTicker(MediaVideoView player)
	{
		this.player = player;
	}

	@Override
	public void onPrimaryTick()
	{
		if ((this.player.state != MediaVideoView.STATE_PREPARED) && (this.player.state != MediaVideoView.STATE_PAUSED))
			return;
		boolean visible = true;
		if (this.player.state == MediaVideoView.STATE_PAUSED)
		{
			// in state 3 every second tick reports false
			// blinkTicks counts ticks here: 0 to 1 reports visible, 1 to 2 reports hidden and
			// resets to 0, so the time text blinks.
			this.player.blinkTicks = (1 + this.player.blinkTicks);
			if (this.player.blinkTicks == 2)
			{
				this.player.blinkTicks = 0;
				visible = false;
			}
		}
		int currentPosition = this.player.getCurrentPosition();
		int duration = this.player.getDuration();
		String positionText;
		String durationText;
		// A zero duration shows placeholders and progress 0, which also avoids dividing by zero
		// below.
		if (duration == 0)
		{
			positionText = "--:--:--";
			durationText = "--:--:--";
		}
		else
		{
			positionText = AndroidUtil.formatTime(currentPosition);
			durationText = AndroidUtil.formatTime(duration);
		}
		if (this.player.callback != null)
			this.player.callback.onTimeUpdated(visible, positionText, durationText);
		// Progress is in thousandths, so 30000 ms of 120000 ms gives 250. The long multiply keeps
		// 1000 times a position beyond about 2147483 ms from overflowing int.
		int progress = (duration == 0) ? 0 : (int)(1000L * currentPosition / duration);
		if (this.player.callback != null)
			this.player.callback.onProgressUpdated(progress);
	}

	@Override
	public void onSecondaryTick()
	{
	}
}
