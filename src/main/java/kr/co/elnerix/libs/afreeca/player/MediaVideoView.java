/*
 * Plays a URL with the platform MediaPlayer on a SurfaceView and tracks its own playback state
 * with the STATE_ constants. Preparation is queued as MSG_PREPARE on a background HandlerThread.
 * The control methods and the MediaPlayer and surface callbacks then move the state between
 * prepared, paused, completed, surface-lost and error. When the surface goes away the position is
 * saved; when it returns, preparation is queued again and onPrepared seeks back before starting. A
 * PlayerCallback hears of readiness, state changes and failures, and a PeriodicRefresher runs
 * while the view is attached to a window.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kr.co.elnerix.core.refresh.PeriodicRefresher;
import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;

public class MediaVideoView extends SurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
  public static final int STATE_ERROR = -1;
  public static final int STATE_IDLE = 0;
  public static final int STATE_PREPARING = 1;
  public static final int STATE_PREPARED = 2;
  public static final int STATE_PAUSED = 3;
  public static final int STATE_SURFACE_LOST = 4;
  public static final int STATE_COMPLETED = 5;
  static final int MSG_PREPARE = 10;
  static final String TAG = MediaVideoView.class.getSimpleName();
  /**
   * Holds one of the STATE_ values; togglePlayback reads it to choose whether to pause, start or
   * prepare.
   */
  int state;
  String url;
  boolean muted = false;
  int volume = 0;
  Context context;
  PlayerCallback callback;
  private Handler mainHandler;
  private Handler messageHandler;
  /**
   * Started in initPlayer and set to null by release(true); prepare and surfaceCreated check it,
   * so no preparation is queued after that.
   */
  private HandlerThread workerThread = new HandlerThread(TAG, 10);
  MediaPlayer mediaPlayer;
  SurfaceHolder surfaceHolder;
  /**
   * Position in milliseconds captured in surfaceDestroyed; 0 means nothing to restore, so a
   * position of exactly 0 is never sought back to.
   */
  private int savedPosition = 0;
  /**
   * Last size from surfaceChanged; onVideoSizeChanged reapplies it as the fixed buffer size.
   */
  private int surfaceWidth = 0;
  private int surfaceHeight = 0;
  int blinkTicks = 0;
  private MediaPlayer.OnCompletionListener completionListener;
  private MediaPlayer.OnErrorListener errorListener;
  private PeriodicRefresher progressRefresher;
  
  public MediaVideoView(Context context)
  {
    super(context);
    this.context = context;
    initPlayer();
  }
  
  public MediaVideoView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initPlayer();
  }
  
  public MediaVideoView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initPlayer();
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.progressRefresher != null) {
      this.progressRefresher.startPrimary();
    }
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (this.progressRefresher != null) {
      this.progressRefresher.stopPrimary();
    }
  }
  
  private void initPlayer()
  {
    this.progressRefresher = new PeriodicRefresher(this.progressTicker);
    
    this.surfaceHolder = getHolder();
    this.surfaceHolder.addCallback(this);
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    this.surfaceHolder.setKeepScreenOn(true);
    this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    if ((this.surfaceWidth > 0) && (this.surfaceHeight > 0)) {
      this.surfaceHolder.setFixedSize(this.surfaceWidth, this.surfaceHeight);
    }
    this.state = STATE_IDLE;
    // Bound to the constructing thread; onPrepared posts StateNotifier through it.
    this.mainHandler = new Handler();
    // The thread must be started before getLooper, which returns null for a thread that is not
    // alive; messages to PlaybackHandler are then handled on this worker thread.
    this.workerThread.start();
    this.messageHandler = new PlaybackHandler(this, this.workerThread.getLooper());
  }
  
  public void setMute(boolean mute)
  {
    this.muted = mute;
  }
  
  public void setCallback(PlayerCallback callback)
  {
    this.callback = callback;
  }
  
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener)
  {
    this.completionListener = completionListener;
  }
  
  public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener)
  {
    this.errorListener = errorListener;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  /**
   * Example: from STATE_PREPARED a call pauses and the callback sees STATE_PAUSED. From
   * STATE_ERROR, STATE_PREPARING or STATE_SURFACE_LOST nothing changes, but the callback is still
   * told the current state.
   */
  public void togglePlayback()
  {
    if (this.state == STATE_PREPARED) {
      pausePlayback();
    } else if ((this.state == STATE_PAUSED) || (this.state == STATE_COMPLETED)) {
      startPlayback();
    } else if (this.state == STATE_IDLE) {
      // Only queues a message, so the notification below does not wait for preparation.
      prepare();
    }
    if (this.callback != null) {
      this.callback.onStateChanged(this.state);
    }
  }
  
  private void prepare()
  {
    // After release(true) has cleared the worker thread, preparation requests are dropped.
    if (this.workerThread != null) {
      this.messageHandler.sendEmptyMessage(MSG_PREPARE);
    }
  }
  
  private void pausePlayback()
  {
    if (this.mediaPlayer != null) {
      try
      {
        // The state is set before the call, so if pause throws, the catch overwrites it with
        // STATE_ERROR; startPlayback works the same way.
        this.state = STATE_PAUSED;
        this.mediaPlayer.pause();
      }
      catch (IllegalStateException exception)
      {
        Logger.fatal(TAG, "IllegalStateException : ", exception);
        this.state = STATE_ERROR;
        if (this.callback != null) {
          this.callback.onFailed();
        }
      }
    }
  }
  
  private void startPlayback()
  {
    if (this.mediaPlayer != null) {
      try
      {
        this.state = STATE_PREPARED;
        this.mediaPlayer.start();
      }
      catch (IllegalStateException exception)
      {
        Logger.fatal(TAG, "IllegalStateException : ", exception);
        this.state = STATE_ERROR;
        if (this.callback != null) {
          this.callback.onFailed();
        }
      }
    }
  }
  
  public void release(boolean cleanUp)
  {
    // With cleanUp, a pending prepare is dropped and the worker looper quits, so this view cannot
    // prepare again. Without it, only the MediaPlayer is released, and preparation can still be
    // queued later.
    if (cleanUp)
    {
      if (this.messageHandler.hasMessages(MSG_PREPARE)) {
        this.messageHandler.removeMessages(MSG_PREPARE);
      }
      if (this.workerThread != null)
      {
        this.workerThread.quit();
        this.workerThread.interrupt();
        this.workerThread = null;
      }
    }
    if (this.mediaPlayer != null) {
      try
      {
        // Cleared only after release succeeds; if release throws, the field keeps the old player
        // and the state becomes STATE_ERROR.
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        this.state = STATE_IDLE;
      }
      catch (Exception exception)
      {
        Logger.fatal(TAG, "Exception : ", exception);
        this.state = STATE_ERROR;
        if (this.callback != null) {
          this.callback.onFailed();
        }
      }
    }
    // The stored volume is restored only when muted.
    if (this.muted) {
      DeviceUtils.setStreamVolume(this.context, AudioManager.STREAM_MUSIC, this.volume, 2);
    }
  }
  
  public void seekTo(int msec)
  {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.seekTo(msec);
    }
  }
  
  /**
   * Any exception from the player is logged and reported as not playing.
   */
  public boolean isPlaying()
  {
    boolean result = false;
    try
    {
      if (this.mediaPlayer != null) {
        result = this.mediaPlayer.isPlaying();
      }
    }
    catch (Exception e)
    {
      Logger.fatal(TAG, "Exception : ", e);
    }
    return result;
  }
  
  public int getState()
  {
    return this.state;
  }
  
  /**
   * Returns 0 when no player is set, as getDuration does.
   */
  public int getCurrentPosition()
  {
    int position = 0;
    if (this.mediaPlayer != null) {
      position = this.mediaPlayer.getCurrentPosition();
    }
    return position;
  }
  
  public int getDuration()
  {
    int duration = 0;
    if (this.mediaPlayer != null) {
      duration = this.mediaPlayer.getDuration();
    }
    return duration;
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    this.surfaceHolder = holder;
    // STATE_IDLE means nothing has been prepared, so the host is told it can start.
    // STATE_SURFACE_LOST means the surface was destroyed earlier, so preparation is queued again
    // to rebuild playback.
    if (this.state == STATE_IDLE)
    {
      if (this.callback != null) {
        this.callback.onReady();
      }
    }
    else if ((this.state == STATE_SURFACE_LOST) && (this.workerThread != null)) {
      this.messageHandler.sendEmptyMessage(MSG_PREPARE);
    }
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    this.surfaceWidth = width;
    this.surfaceHeight = height;
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // Set even with no player, so the next surfaceCreated queues preparation instead of calling
    // onReady.
    this.state = STATE_SURFACE_LOST;
    if (this.mediaPlayer != null) {
      this.savedPosition = this.mediaPlayer.getCurrentPosition();
    }
  }
  
  @Override
  public void onPrepared(MediaPlayer mp)
  {
    // A callback that arrives after release, when mediaPlayer is null, is ignored.
    if (this.mediaPlayer != null)
    {
      this.state = STATE_PREPARED;
      if (this.callback != null)
      {
        this.callback.onPrepared();
        // StateNotifier is posted rather than run, so it executes later on the main handler's
        // thread, and only when a callback is set.
        this.mainHandler.post(new StateNotifier(this));
      }
      // resume from where the surface was lost
      if (this.savedPosition != 0)
      {
        // Example: surface lost at 42000 ms gives savedPosition 42000; after re-preparation
        // playback seeks to 42000, the field resets to 0, and start follows.
        seekTo(this.savedPosition);
        this.savedPosition = 0;
      }
      this.mediaPlayer.start();
    }
  }
  
  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    if (this.surfaceHolder != null) {
      // The buffer is sized from the last surfaceChanged values, not from the width and height
      // passed to this callback.
      this.surfaceHolder.setFixedSize(this.surfaceWidth, this.surfaceHeight);
    }
  }
  
  @Override
  public void onCompletion(MediaPlayer mp)
  {
    if (this.mediaPlayer != null)
    {
      this.state = STATE_COMPLETED;
      // Rewinding lets togglePlayback restart from the beginning, since STATE_COMPLETED leads to
      // startPlayback.
      this.mediaPlayer.seekTo(0);
    }
    if (this.completionListener != null) {
      this.completionListener.onCompletion(mp);
    }
  }
  
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    Logger.fatal(TAG, "onError : " + what);
    if (this.errorListener != null) {
      this.errorListener.onError(mp, what, extra);
    }
    if (this.callback != null) {
      this.callback.onFailed();
    }
    // Returning false makes MediaPlayer go on to call onCompletion, which sets STATE_COMPLETED and
    // rewinds; this method does not set STATE_ERROR itself.
    return false;
  }
  
  /**
   * Field initializers run before any constructor body, so this is already assigned when
   * initPlayer hands it to the refresher, despite its later position in the class.
   */
  private PeriodicRefresher.RefreshCallback progressTicker = new ProgressTicker(this);
  
  /**
   * Notifications for the host; this class calls onReady, onPrepared, onStateChanged and onFailed,
   * and does not call the other four.
   */
  public static abstract interface PlayerCallback
  {
    public abstract void onTimeUpdated(boolean visible, String positionText, String durationText);
    
    public abstract void onReady();
    
    public abstract void onPrepared();
    
    public abstract void onLoadingStarted();
    
    public abstract void onLoadFailed();
    
    public abstract void onProgressUpdated(int progress);
    
    public abstract void onStateChanged(int state);
    
    public abstract void onFailed();
  }
}
