/*
 * Polls the native player's buffer value and hands it to the player's callback as an event; each
 * message reschedules itself, so polling goes on until the message is removed.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.os.Handler;
import android.os.Message;

class PlayerProgressHandler
  extends Handler
{
  final NdkN2MPlayer player;
  
  PlayerProgressHandler(NdkN2MPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case NdkN2MPlayer.HANDLE_BUFFERING: 
      if (this.player.mCallback != null) {
        this.player.mCallback.onEvent(this.player.getBufferValue());
      }
      // keep polling the buffer level
      sendEmptyMessageDelayed(NdkN2MPlayer.HANDLE_BUFFERING, NdkN2MPlayer.DELAY_HANDLE_BUFFERING);
      break;
    }
  }
}
