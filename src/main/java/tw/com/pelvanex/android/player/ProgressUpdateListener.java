/*
 * On each primary refresher tick while the player is in state 2 or 3, updates the activity's time
 * labels and seek bar from the playback position. It closes the loading dialog once playback has
 * moved past the seek target. In state 3 the labels blink. Secondary ticks do nothing.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

import kr.co.elnerix.core.refresh.PeriodicRefresher;
import kr.co.elnerix.core.util.AndroidUtil;

class ProgressUpdateListener implements PeriodicRefresher.RefreshCallback
{
	final VODPlayerActivity activity;
	
	ProgressUpdateListener(VODPlayerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSecondaryTick()
	{
	}

	@Override
	public void onPrimaryTick()
	{
		if(this.activity.playerView != null)
		{
			int state = this.activity.playerView.getState();
			if((state == 2) || (state == 3))
			{
				int currentPosition = this.activity.playerView.getCurrentPosition();

				// Nothing updates while the position is still zero or not yet past
				// seekTargetPosition; with a target of 60000 ms and a position of 59000, it waits.
				if(currentPosition <= 0 || this.activity.seekTargetPosition >= currentPosition)
				{
					// wait for updating...
				}
				else
				{
					// runOnUiThread keeps the dismissal on the UI thread, whichever thread
					// delivers the tick.
					if((this.activity.loadingDialog != null) && this.activity.loadingDialog.isShowing()) this.activity.runOnUiThread(new DismissDialogRunnable(this));

					int duration = this.activity.playerView.getDuration();

					// A zero duration shows placeholders and also keeps the division below from
					// dividing by zero.
					if(duration == 0)
					{
						this.activity.playingTimeText.setText("--:--:--");
						this.activity.remainTimeText.setText("--:--:--");
					}
					else
					{
						String currentTime = AndroidUtil.formatTime(currentPosition);
						String totalTime = AndroidUtil.formatTime(duration);
						this.activity.playingTimeText.setText(currentTime);
						this.activity.remainTimeText.setText(totalTime);

						// Progress is in thousandths: 30000 ms of 120000 gives 1000*30000/120000 =
						// 250. The long type stops 1000*position overflowing an int once playback
						// passes about 35 minutes.
						long progress = (1000L * currentPosition) / duration;
						this.activity.seekBar.setProgress((int)progress);
						
						if(this.activity.playerView.getState() == 3)
						{
							// tickCount goes 1 then 2, which resets it to 0, so in state 3 the
							// labels are visible on one tick and hidden on the next.
							this.activity.tickCount++;
							
							if(this.activity.tickCount == 2)
							{
								this.activity.tickCount = 0;
								
								this.activity.playingTimeText.setVisibility(View.INVISIBLE);
								this.activity.remainTimeText.setVisibility(View.INVISIBLE);
							}
							else
							{
								this.activity.playingTimeText.setVisibility(View.VISIBLE);
								this.activity.remainTimeText.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							this.activity.playingTimeText.setVisibility(View.VISIBLE);
							this.activity.remainTimeText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
}
