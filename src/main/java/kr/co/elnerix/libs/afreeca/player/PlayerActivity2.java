/*
 * Base activity that starts the native player in a fixed sequence of PlayerHandler messages: check
 * the library (0), check the stream (1), build StreamInfo and initialise the player (2), then
 * start playback and show the video view (3). Each step posts the next only on success and reports
 * failure through onPlayError with code 5000 or 5002. Subclasses supply the readiness checks, the
 * stream details and the reactions to player events. finish() stops the player through message 5
 * and cancels the one-minute heartbeat started for keep-alive streams.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.afreeca.R;

public abstract class PlayerActivity2
extends Activity
implements NdkN2MPlayer.PlayerListener
{
  static final String TAG = PlayerActivity2.class.getSimpleName();
  protected final int playerFlags = 33024;
  public NdkN2MPlayer player;
  public SurfaceView videoView;
  protected RelativeLayout playerLayout;
  StreamInfo streamInfo;
  protected String broadNo;
  private N2MProve prove = null;
  /**
   * Guards stopHandling so the stop message is sent once, however often finish is called.
   */
  private boolean finished = false;
  /**
   * Created without a looper argument during construction, so its messages are handled on the
   * thread that built the activity.
   */
  private Handler handler = new PlayerHandler(this);
  
  protected abstract StreamInfo createStreamInfo();
  
  protected abstract boolean needsKeepAlive();
  
  protected abstract boolean isLibraryReady();
  
  protected abstract boolean isStreamReady();
  
  protected abstract void onHeartbeat();
  
  protected abstract void onPlayerReady();
  
  protected abstract void onPlayError(int code);
  
  protected abstract void onPlayerCleanup();
  
  protected abstract void onConfigChanged();
  
  protected abstract void loadConfig();
  
  protected abstract boolean usesNativeConfig();
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    loadConfig();
    this.broadNo = getIntent().getStringExtra("key_broad_no");
    // A missing or empty broadcast number ends onCreate with an exception before any player is
    // built.
    if (TextUtils.isEmpty(this.broadNo)) {
      throw new NullPointerException("BroadNo is empty.");
    }
    createPlayerAndVideoView();
    // Starts the sequence at step 0, the library check.
    this.handler.sendEmptyMessage(0);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    onConfigChanged();
  }
  
  @Override
  public void finish()
  {
    // The stop is only queued here; the handler runs it after finish has returned.
    stopHandling();
    super.finish();
  }
  
  public void stopHandling()
  {
    if (this.finished == false)
    {
      this.handler.sendEmptyMessage(5);
      // Drops a pending heartbeat so onHeartbeat is not called after stopping.
      if ((this.handler != null) && (this.handler.hasMessages(10))) {
        this.handler.removeMessages(10);
      }
      this.finished = true;
    }
  }
  
  public void checkBroadInfo()
  {
    // Re-runs the chain from step 1, the stream check, and skips the library check.
    this.handler.sendEmptyMessage(1);
  }
  
  private void createPlayerAndVideoView()
  {
    boolean enableANativeWindow = false;
    boolean enableOpenSLES = false;
    boolean enableEGL = false;
    this.player = new NdkN2MPlayer(this);
    int sdk_ver = Integer.parseInt(Build.VERSION.SDK);
    int cpuCores = 1;
    int configType = 0;
    Logger.warning(TAG, " CPU_ABI : " + Build.CPU_ABI);
    Logger.warning(TAG, " CPU_ABI2 : " + Build.CPU_ABI2);
    Logger.warning(TAG, " SDK_VER : " + Build.VERSION.SDK + " " + sdk_ver);
    // The probe runs at most once per activity and only above SDK 8; otherwise the library loads
    // with feature level 0, every optional feature off and a core count of 1.
    if ((sdk_ver > 8) && (this.prove == null))
    {
      Logger.warning(TAG, "N2MPlayerService onStartCommand() new N2MProve() IN");
      this.prove = new N2MProve();
      configType = this.prove.getFeatureLevel();
      enableANativeWindow = this.prove.isNativeWindow();
      enableOpenSLES = this.prove.isOpenGles();
      enableEGL = this.prove.isEgl();
      cpuCores = this.prove.getCpuCores();
      Logger.warning("N2MPlayerNDK", "mN2MProve configType : " + configType + " corecount : " + this.prove.getCpuCores());
    }
    this.player.loadNativeLib(configType, usesNativeConfig());
    this.player.setEnableNativeLib("ANativeWindow", enableANativeWindow);
    this.player.setEnableNativeLib("OpenSLES", enableOpenSLES);
    this.player.setEnableNativeLib("EGL", enableEGL);
    this.player.setCoreCount(cpuCores);
    
    Logger.warning(TAG, "N2MPlayerService onStartCommand() OUT");
    
    // A content view that holds this id must already be set by now; otherwise playerLayout is null
    // and showVideoView fails later.
    this.playerLayout = ((RelativeLayout)findViewById(R.id.libs_n2mplayer_layout));
    // EGL-capable devices render straight to a surface; others go through the GL renderer
    if (enableEGL)
    {
      SurfaceVideoView surfaceView = new SurfaceVideoView(this);
      surfaceView.setN2MPlayer(this.player);
      this.videoView = surfaceView;
    }
    else
    {
      GLVideoView glView = new GLVideoView(this);
      glView.setN2MPlayer(this.player);
      this.videoView = glView;
    }
  }
  
  /**
   * Called on the UI thread through ShowVideoRunnable; the view is sized to wrap its content.
   */
  void showVideoView()
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    addVideoView(layoutParams);
  }
  
  private void addVideoView(RelativeLayout.LayoutParams params)
  {
    Logger.error(TAG, "[POPUP_VIDEO]activity addView");
    if (this.videoView != null)
    {
      // Clearing the layout detaches the view if it was added before, so addView does not fail and
      // the video view stays the only child.
      this.playerLayout.removeAllViews();
      this.playerLayout.addView(this.videoView, params);
    }
  }
  
  private void removeVideoView()
  {
    if (this.videoView != null)
    {
      Logger.error(TAG, "[POPUP_VIDEO]activity removeView");
      this.playerLayout.removeView(this.videoView);
    }
  }
  
  protected boolean startPlayback(String url)
  {
    boolean started = false;
    if ((this.player != null) && (this.videoView != null))
    {
      // Playback runs on its own thread, so this returns true as soon as the thread starts; a
      // failed play is reported later by PlayTask through onPlayError(5002).
      Thread playThread = new Thread(new PlayTask(this, url));
      playThread.setName("NdkPlayThread");
      playThread.setPriority(Thread.MAX_PRIORITY);
      playThread.start();
      // From here the GL view draws only when onVideoRendered requests a frame.
      if ((this.videoView instanceof GLVideoView)) {
        ((GLVideoView)this.videoView).pauseRendering();
      }
      started = true;
    }
    return started;
  }
  
  protected boolean restartPlayer()
  {
    Logger.warning(TAG, "restartPlayer");
    // Re-runs preparation from step 2 when stream info exists; the return value is false in every
    // case.
    if (this.streamInfo != null) {
      this.handler.sendEmptyMessage(2);
    }
    return false;
  }
  
  /**
   * Returns true only when the native player is cleared, after which onPlayStop runs and the video
   * view leaves the layout; with no player or view it does nothing and returns false.
   */
  public boolean stopPlayer(boolean full)
  {
    boolean result = false;
    if ((this.player != null) && (this.videoView != null))
    {
      this.player.stop();
      if ((this.videoView instanceof GLVideoView)) {
        ((GLVideoView)this.videoView).suspendRendering();
      }
      if (!this.player.clearN2MPlayer())
      {
        Logger.fatal(TAG, "N2MPlayer.so : clearN2MPlayer error...");
        result = false;
      }
      else
      {
        onPlayStop();
        removeVideoView();
        result = true;
      }
    }
    return result;
  }
  
  @Override
  public void onVideoRendered()
  {
    // Pairs with pauseRendering, so each frame the player reports causes one GL draw; the surface
    // view path needs no request.
    if ((this.videoView != null) && ((this.videoView instanceof GLVideoView))) {
      ((GLVideoView)this.videoView).requestRender();
    }
  }
  
  @Override
  public abstract void onNotifyCode(int code);
  
  @Override
  public abstract void onEvent(int event);
  
  @Override
  public abstract void onStatusChange(int code);
  
  @Override
  public abstract void onBufferingStart();
  
  @Override
  public abstract void onBufferingEnd();
  
  @Override
  public void onPlaybackEvent() {}
  
  /**
   * Empty hooks for subclasses: PlayTask calls onPlayStart on the play thread, and onPlayStop runs
   * after a successful stopPlayer.
   */
  public void onPlayStart() {}
  
  public void onPlayStop() {}
}
