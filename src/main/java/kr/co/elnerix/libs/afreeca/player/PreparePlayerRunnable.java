/*
 * Step 2, run on a worker thread: builds StreamInfo, configures and initialises the native player
 * when the stream is ready, then notifies the UI thread and queues step 3.
 */
package kr.co.elnerix.libs.afreeca.player;


class PreparePlayerRunnable
implements Runnable
{
    final PlayerHandler handler;

    PreparePlayerRunnable(PlayerHandler handler)
      {
          this.handler = handler;
      }

  @Override
  public void run()
  {
    this.handler.activity.streamInfo = this.handler.activity.createStreamInfo();
    if (this.handler.activity.streamInfo == null)
    {
      this.handler.activity.onPlayError(5000);
      return;
    }
    // When isReady is false the player is not initialised, yet the ready notification and step 3
    // still follow.
    if (this.handler.activity.streamInfo.isReady)
    {
      this.handler.activity.player.setCurrentBroadNumber(this.handler.activity.broadNo);
      this.handler.activity.player.setAFStreamType(this.handler.activity.streamInfo.streamType);
      this.handler.activity.player.initN2MPlayer("", this.handler.activity.streamInfo.initParams, Runtime.getRuntime().availableProcessors());
    }
    this.handler.activity.runOnUiThread(new PlayerReadyRunnable(this));
    this.handler.sendEmptyMessage(3);
  }
}
