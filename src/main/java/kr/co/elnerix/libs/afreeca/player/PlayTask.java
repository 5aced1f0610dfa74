/*
 * Body of the play thread started by PlayerActivity2.startPlayback: it signals onPlayStart, runs
 * the native play call for the URL and reports error 5002 when that call returns false.
 */
package kr.co.elnerix.libs.afreeca.player;

import kr.co.elnerix.core.util.Logger;

class PlayTask
  implements Runnable
{
  private final String url;
  final PlayerActivity2 activity;
  
  PlayTask(PlayerActivity2 activity, String url)
  {
    this.activity = activity;
    this.url = url;
  }
  
  @Override
  public void run()
  {
    this.activity.onPlayStart();
    boolean result = this.activity.player.play(this.url);
    Logger.warning(PlayerActivity2.TAG, "play result : " + result);
    if (!result) {
      this.activity.onPlayError(5002);
    }
  }
}
