/*
 * Draws the native player's video through an OpenGL ES 2.0 renderer. The inner renderer runs on
 * the GL thread and forwards surface creation, size changes and frames to the player given to
 * setN2MPlayer, and returns early from each callback while no player is set. The view starts in
 * continuous mode, and the activity switches it to on-demand mode once playback starts; after
 * that, each frame needs a requestRender call. The surface size is kept in viewWidth and
 * viewHeight so the first successful native init can use it.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kr.co.elnerix.core.util.Logger;

public class GLVideoView
extends GLSurfaceView
{
    private static final String TAG = GLVideoView.class.getSimpleName();
    /**
     * Set once native init succeeds in onDrawFrame and never reset in this class, so init is
     * retried only until its first success.
     */
    private boolean contentReady = false;
    public NdkN2MPlayer player = null;
    public int viewWidth = 0;
    public int viewHeight = 0;

    public GLVideoView(Context context)
      {
      super(context);
      configureRenderer();
      }

    public GLVideoView(Context context, AttributeSet attrs)
      {
      super(context, attrs);
      configureRenderer();
      }

    private void configureRenderer()
      {
        // The client version must be set before setRenderer, and setRenderMode needs a renderer
        // already attached, so these three calls keep this order.
        setEGLContextClientVersion(2);
        setRenderer(new GLRenderer());
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        this.viewWidth = 0;
        this.viewHeight = 0;
    }

    /**
     * After this, onDrawFrame runs only on requestRender or a surface change; the activity
     * requests a render for each video frame the player reports.
     */
    public void pauseRendering()
      {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
      }

    /**
     * Same mode switch as pauseRendering, used when the player is stopped, so no frame is drawn
     * until one is requested.
     */
    public void suspendRendering()
      {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
      }

    public void setN2MPlayer(NdkN2MPlayer player)
      {
          this.player = player;
      }

    @Override
    public void onPause()
      {
        Logger.warning(TAG, "N2MVideoView onPause()");
        super.onPause();
      }

    @Override
    public void onResume()
      {
        Logger.warning(TAG, "N2MVideoView onResume()");
        super.onResume();
      }

    @Override
    public void onAttachedToWindow()
      {
        Logger.warning(TAG, "N2MVideoView onAttachedToWindow()");
        super.onAttachedToWindow();
      }

    @Override
    public void onDetachedFromWindow()
      {
        Logger.warning(TAG, "N2MVideoView onDetachedFromWindow()");
        super.onDetachedFromWindow();
      }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
      {
        Logger.warning(TAG, "N2MVideoView onConfigurationChanged() IN");
        super.onConfigurationChanged(newConfig);
      }

      class GLRenderer
      implements Renderer
      {
          GLRenderer()
          {
          }

          @Override
          public void onSurfaceCreated(GL10 gl, EGLConfig config)
          {
              // The player can be unset when the surface appears; each callback then does nothing but
              // keep the size.
              if (GLVideoView.this.player == null) {
                  return;
              }
              GLVideoView.this.player.nativeInit();
          }

          @Override
          public void onSurfaceChanged(GL10 gl, int width, int height)
          {
              // Stored before the null check so a player attached later is resized to this size on
              // its first drawn frame.
              GLVideoView.this.viewWidth = width;
              GLVideoView.this.viewHeight = height;
              if (GLVideoView.this.player == null) {
                  return;
              }
              GLVideoView.this.player.nativeResize(width, height);
          }

          @Override
          public void onDrawFrame(GL10 gl)
          {
              if (GLVideoView.this.player == null) {
                  return;
              }
              // initialise the native renderer lazily on the first frame it succeeds
              if (!GLVideoView.this.contentReady)
              {
                  GLVideoView.this.player.nativeResize(GLVideoView.this.viewWidth, GLVideoView.this.viewHeight);
                  // A false result leaves contentReady unset, so this frame is skipped and resize
                  // plus init run again on the next frame.
                  if (!GLVideoView.this.player.nativeInit()) {
                      return;
                  }
                  GLVideoView.this.contentReady = true;
              }
              Log.d(GLVideoView.TAG, "mN2MPlayerNDK.nativeRender()");
              GLVideoView.this.player.nativeRender();
          }
      }
}
