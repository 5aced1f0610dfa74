/*
 * Hands a SurfaceView's surface straight to the native player, the path chosen when the device
 * supports EGL. On creation the player gets the surface and is marked foreground, and on size
 * changes the native output is resized. On destruction it is marked background and its surface is
 * cleared. Sizes are kept in viewWidth and viewHeight so creation can pass the last known size.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kr.co.elnerix.core.util.Logger;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback
{
  private static final String TAG = "N2MPlayerNDK";
  public NdkN2MPlayer player = null;
  public int viewWidth = 0;
  public int viewHeight = 0;
  
  /**
   * Logs once, when the class is first loaded.
   */
  static
  {
    Logger.warning("N2MPlayerNDK", "N2MPlayerVideoView Init LSW");
  }
  
  public SurfaceVideoView(Context context)
  {
    super(context);
    initSurface();
  }
  
  public SurfaceVideoView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initSurface();
  }
  
  private void initSurface()
  {
    Logger.warning("N2MPlayerNDK", "N2MVideoView initGL() getHolder().addCallback(this); IN");
    getHolder().addCallback(this);
    
    this.viewWidth = 0;
    this.viewHeight = 0;
  }
  
  public void setN2MPlayer(NdkN2MPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
  {
    Logger.warning("N2MPlayerNDK", "\n\nN2MVideoView surfaceChanged() IN w : " + w + " h : " + h);
    
    // Stored even without a player, so a player attached later is resized to it on the next
    // surfaceCreated.
    this.viewWidth = w;
    this.viewHeight = h;
    if (this.player != null)
    {
      Logger.warning("N2MPlayerNDK", "\n\nN2MVideoView surfaceChanged() setNativeSurface IN");
      this.player.nativeResize(this.viewWidth, this.viewHeight);
    }
    Logger.warning("N2MPlayerNDK", "\n\nN2MVideoView surfaceChanged() OUT");
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    Logger.warning("N2MPlayerNDK", "\n\nN2MVideoView surfaceCreated() IN");
    if (this.player != null)
    {
      Logger.warning("N2MPlayerNDK", "\n\nN2MVideoView surfaceCreated() setNativeSurface IN");
      // On a first creation surfaceChanged has not run yet, so this passes the stored 0 by 0 until
      // the real size arrives; on later creations it passes the previous size.
      this.player.nativeResize(this.viewWidth, this.viewHeight);
      this.player.setNativeSurface(holder.getSurface());
      this.player.setIsBackground(false);
    }
    Logger.warning("N2MPlayerNDK", "\n\nN2MVideoView surfaceCreated() OUT");
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    Logger.warning("N2MPlayerNDK", "\n\n N2MVideoView surfaceDestroyed() IN \n\n");
    // Marks the player as background before taking its surface away, when a player is set.
    if (this.player != null)
    {
      this.player.setIsBackground(true);
      this.player.setNativeSurface(null);
    }
    Logger.warning("N2MPlayerNDK", "\n\n N2MVideoView surfaceDestroyed() OUT \n\n");
  }
}
