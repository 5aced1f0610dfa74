/*
 * Dispatches the startup and stop steps sent by PlayerActivity2 and its runnables. Steps 0 to 3
 * each start a new thread for the next check or action. Messages 4 and 5 stop the player directly
 * on this handler's thread, and 10 runs the heartbeat.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

class PlayerHandler
  extends Handler
{
  final PlayerActivity2 activity;
  
  PlayerHandler(PlayerActivity2 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    Logger.error(PlayerActivity2.TAG, "Handler = " + msg.what);
    switch (msg.what)
    {
    case 0: 
      new Thread(new CheckLoadRunnable(this)).start();
      break;
    case 1: 
      Logger.error(PlayerActivity2.TAG, "HANDLE_CHECK_BROAD_INFO IN");
      new Thread(new CheckStreamRunnable(this)).start();
      break;
    case 2: 
      Logger.error(PlayerActivity2.TAG, "HANDLE_INIT_PLAYER IN");
      new Thread(new PreparePlayerRunnable(this)).start();
      break;
    case 3: 
      Logger.error(PlayerActivity2.TAG, "HANDLE_PLAY IN");
      new Thread(new StartPlayRunnable(this)).start();
      break;
    case 5: 
      this.activity.stopPlayer(false);
      break;
    case 4: 
      this.activity.stopPlayer(true);
      break;
    case 10: 
      this.activity.onHeartbeat();
      // Repeats every 60000 ms until stopHandling removes the pending message.
      sendEmptyMessageDelayed(10, 60000L);
    }
  }
}
