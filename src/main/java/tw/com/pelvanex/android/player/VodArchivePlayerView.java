/*
 * A SurfaceView that plays an archive video with an Android MediaPlayer. It posts work to a
 * VodPlayerHandler on its own background HandlerThread and reports to an ArchivePlaybackCallback
 * plus optional completion, error and video-size listeners. play() only queues MSG_PLAY;
 * onPrepared does not start playback itself but queues MSG_PREPARED_DELAY for 1500 ms later,
 * restarting that delay on each prepare. Every surface lifecycle event is forwarded to the
 * callback and tracked in surfaceReady, and isPlaying() is true only while state is STATE_PLAYING.
 * release(true) clears both pending message kinds and shuts the thread down, after which play() no
 * longer posts.
 */
package tw.com.pelvanex.android.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;

public class VodArchivePlayerView extends SurfaceView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    /**
     * Holds a STATE_ value, including STATE_SURFACE_DESTROYED, which is declared further down; it
     * is package-visible, so other classes in this package may change it.
     */
    int state;

    private static final int MSG_PLAY = 10;
    /**
     * Posted by onPrepared with a 1500 ms delay and removed by release(true).
     */
    private static final int MSG_PREPARED_DELAY = 11;

    /**
     * Takes VODPlayerView's simple name, so this view's log lines and thread name share that tag.
     */
    static final String TAG = VODPlayerView.class.getSimpleName();

    String url;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    Context context;
    ArchivePlaybackCallback callback;
    private Handler handler;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * The only outlet for video size changes, since ArchivePlaybackCallback has no size method.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    boolean surfaceReady = false;
    boolean muted = false;
    int savedVolume = 0;
    private HandlerThread handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
    int resumePosition = 0;

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    public interface ArchivePlaybackCallback {
        void onPlay();

        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void onPreparing();

        void onSurfaceDestroyed(SurfaceHolder holder);

        void onPrepareComplete();

        void onPrepareError();

        void onPlaybackError();

    }

    public VodArchivePlayerView(Context context) {
        super(context);
        Logger.warning(TAG, "view VODPlayerView:");
        this.context = context;
        initialize();
    }

    public VodArchivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.warning(TAG, "view VODPlayerView:");
        this.context = context;
        initialize();
    }

    public VodArchivePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.warning(TAG, "view VODPlayerView:");
        this.context = context;
        initialize();
    }

    private void initialize() {
        Logger.warning(TAG, "view initialize:");
        // SurfaceHolder 콜백 설정
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        if (surfaceWidth > 0 && surfaceHeight > 0) {
            surfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
        }

        state = STATE_IDLE;

        handlerThread.start();
        // getLooper() waits until the started thread has a looper, so the handler processes
        // MSG_PLAY and MSG_PREPARED_DELAY on that background thread.
        handler = new VodPlayerHandler(this, handlerThread.getLooper());
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setCallback(ArchivePlaybackCallback callback) {
        this.callback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void play() {
        Logger.warning(TAG, "view play:");
        // After release(true) the thread is null and play() does nothing.
        if (handlerThread != null) {
            Logger.error(TAG, "HANDLE_PLAY : " + MSG_PREPARED_DELAY);
            handler.sendEmptyMessage(MSG_PLAY);
        }
    }

    public void pause() {
        Logger.warning(TAG, "view pause:");
        // Goes through isPlaying(), so only a view in STATE_PLAYING whose player reports playing
        // is paused; otherwise state is left unchanged.
        if (mediaPlayer != null && isPlaying()) {
            try {
                state = STATE_PAUSED;
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Logger.fatal(TAG, "IllegalStateException : ", e);
                state = STATE_ERROR;

                if (callback != null) {
                    callback.onPlaybackError();
                }
            }

        }
    }

    public void resume() {
        Logger.warning(TAG, "view resume:");
        if (mediaPlayer != null) {
            try {
                // There is no playing check here: with any player present, state is set to
                // STATE_PLAYING before start(), and an IllegalStateException turns it into
                // STATE_ERROR.
                state = STATE_PLAYING;
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Logger.fatal(TAG, "IllegalStateException : ", e);
                state = STATE_ERROR;

                if (callback != null) {
                    callback.onPlaybackError();
                }
            }
        }
    }

    public void release(boolean releaseThread) {
        Logger.warning(TAG, "view release:");
        if (releaseThread) {
            Logger.error(TAG, "HANDLE_PLAY : " + MSG_PREPARED_DELAY * 2);
            // Both pending message kinds are removed so neither runs after teardown; quit() then
            // stops the looper, and the null field blocks later play() calls.
            if (handler.hasMessages(MSG_PLAY)) {
                handler.removeMessages(MSG_PLAY);
            }
            if (handler.hasMessages(MSG_PREPARED_DELAY)) {
                handler.removeMessages(MSG_PREPARED_DELAY);
            }

            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread.interrupt();
                handlerThread = null;
            }

        }

        if (mediaPlayer != null) {

            try {
                // State is set before release(), so a throwing release() ends in STATE_ERROR and
                // leaves the field holding the old player.
                state = STATE_IDLE;
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                Logger.fatal(TAG, "Exception : ", e);
                state = STATE_ERROR;

                if (callback != null) {
                    callback.onPlaybackError();
                }
            }
        }

        if (muted) {
            // Restores the music stream to savedVolume when muted; savedVolume stays 0 unless
            // something in the package assigns it.
            DeviceUtils.setStreamVolume(context, AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);

        }
    }

    public void seekTo(int position) {
        Logger.warning(TAG, "view seekTo: " + position);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        boolean playing = false;
        try {
            // Any state other than STATE_PLAYING reports false without asking the player, even if
            // the player is running.
            if (mediaPlayer != null && state == STATE_PLAYING)
                playing = mediaPlayer.isPlaying();

        } catch (Exception e) {
            Logger.fatal(TAG, "Exception : ", e);
        }

        return playing;
    }

    public int getState() {
        return state;
    }

    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
            Logger.warning(TAG, "currentPosition : " + currentPosition);
        }
        return currentPosition;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        Logger.warning(TAG, "view getVideoWidth:");
        // Any exception from the player is logged and turned into 0, as is a missing player.
        try {

            return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;

        } catch (Exception e) {
            Logger.fatal(TAG, "Exception : ", e);
        }

        return 0;
    }

    public int getVideoHeight() {
        Logger.warning(TAG, "view getVideoHeight:");
        try {

            return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;

        } catch (Exception e) {
            Logger.fatal(TAG, "Exception : ", e);
        }

        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceReady is set before the callbacks run, and they then get onPlay followed by
        // onSurfaceCreated; state is not checked and nothing is posted to the handler here.
        surfaceReady = true;
        Logger.error(TAG, "view surfaceCreated: " + holder);

        this.surfaceHolder = holder;

        if (callback != null)
            callback.onPlay();

        if (callback != null) {
            callback.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // The size is stored and also forwarded, so the owner can react to surface resizing.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (callback != null) {
            callback.onSurfaceChanged(holder, format, width, height);
        }

    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        Logger.error(TAG, "view surfaceDestroyed");
        // Set before the position is read; if getCurrentPosition throws, the catch replaces it
        // with STATE_ERROR and reports onPlaybackError, and onSurfaceDestroyed is still called
        // afterwards.
        state = STATE_SURFACE_DESTROYED;
        if (mediaPlayer != null) {
            try {
                resumePosition = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                Logger.fatal(TAG, "IllegalStateException : ", e);
                state = STATE_ERROR;

                if (callback != null) {
                    callback.onPlaybackError();
                }
            }
        }

        if (callback != null) {
            callback.onSurfaceDestroyed(holder);
        }

    }


    public static final int STATE_SURFACE_DESTROYED = 4;
    public static final int STATE_COMPLETED = 5;

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.warning(TAG, "view onPrepared");
        // 준비 완료 후 일정 시간 뒤에 재생 처리
        if (handler.hasMessages(MSG_PREPARED_DELAY)) {
            handler.removeMessages(MSG_PREPARED_DELAY);
        }
        // Each call cancels any pending delayed message and posts a new one. Example: prepares at
        // 0 ms and again at 500 ms leave one MSG_PREPARED_DELAY, delivered at 2000 ms. State and
        // playback are not changed here.
        handler.sendEmptyMessageDelayed(MSG_PREPARED_DELAY, 1500L);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.warning(TAG, "view onVideoSizeChanged  mp= " + mp);
        Logger.warning(TAG, "view onVideoSizeChanged = " + width + " / " + height);
        if (videoSizeListener != null) {
            // Passes the stored mediaPlayer field, not the mp argument, to the listener.
            videoSizeListener.onVideoSizeChanged(mediaPlayer, width, height);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Logger.warning(TAG, "view onCompletion");
        if (mediaPlayer != null) {
            // Completion returns state to STATE_IDLE, not STATE_COMPLETED, and the player is not
            // rewound.
            state = STATE_IDLE;
        }

        // The listener receives the stored field, which is null after release().
        if (completionListener != null)
            completionListener.onCompletion(mediaPlayer);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {

        Logger.warning(TAG, "view onError");
        Logger.fatal(TAG, "onError : " + what);

        if (errorListener != null)
            errorListener.onError(player, what, extra);

        if (callback != null) {
            callback.onPlaybackError();
        }

        // Returning false reports the error as unhandled, so MediaPlayer goes on to call the
        // completion listener registered on that player, if any.
        return false;
    }
}
