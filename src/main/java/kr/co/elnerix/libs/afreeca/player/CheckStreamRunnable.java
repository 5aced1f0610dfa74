/*
 * Startup step 1, run on a worker thread: reports error 5000 when the stream is not ready, or else
 * queues step 2, player preparation.
 */
package kr.co.elnerix.libs.afreeca.player;

class CheckStreamRunnable
implements Runnable
{
    final PlayerHandler handler;

    CheckStreamRunnable(PlayerHandler handler)
      {
          this.handler = handler;
      }

  @Override
  public void run()
  {
    if (!this.handler.activity.isStreamReady()) {
      this.handler.activity.onPlayError(5000);
    } else {
      this.handler.sendEmptyMessage(2);
    }
  }
}
