/*
 * Startup step 0, run on a worker thread: reports error 5000 when the library is not ready, or
 * else queues step 1.
 */
package kr.co.elnerix.libs.afreeca.player;

class CheckLoadRunnable
implements Runnable
{
    final PlayerHandler handler;

    CheckLoadRunnable(PlayerHandler handler)
      {
          this.handler = handler;
      }

  @Override
  public void run()
  {
    if (!this.handler.activity.isLibraryReady()) {
      this.handler.activity.onPlayError(5000);
    } else {
      this.handler.sendEmptyMessage(1);
    }
  }
}
