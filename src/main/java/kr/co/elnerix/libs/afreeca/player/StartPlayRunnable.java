/*
 * Step 3, run on a worker thread: starts playback with the stream's URL, then either schedules the
 * keep-alive heartbeat and shows the video view on the UI thread, or reports error 5002.
 */
package kr.co.elnerix.libs.afreeca.player;

import kr.co.elnerix.core.util.Logger;

class StartPlayRunnable
implements Runnable
{
    final PlayerHandler handler;

    StartPlayRunnable(PlayerHandler handler)
      {
          this.handler = handler;
      }

  @Override
  public void run()
  {
    boolean started = this.handler.activity.startPlayback(this.handler.activity.streamInfo.playUrl);
    if (started)
    {
      if (this.handler.activity.needsKeepAlive()) {
        this.handler.sendEmptyMessageDelayed(10, 60000L);
      }
      Logger.warning(PlayerActivity2.TAG, "onPlayServie IN");
      this.handler.activity.runOnUiThread(new ShowVideoRunnable(this));
      Logger.warning(PlayerActivity2.TAG, "onPlayServie OUT");
    }
    else
    {
      this.handler.activity.onPlayError(5002);
    }
  }
}
