/*
 * Runs on the UI thread after step 2: applies configuration changes first, then tells the activity
 * the player is ready.
 */
package kr.co.elnerix.libs.afreeca.player;

class PlayerReadyRunnable
implements Runnable
{
    final PreparePlayerRunnable preparer;

    PlayerReadyRunnable(PreparePlayerRunnable preparer)
      {
          this.preparer = preparer;
      }

  @Override
  public void run()
  {
    this.preparer.handler.activity.onConfigChanged();
    this.preparer.handler.activity.onPlayerReady();
  }
}
