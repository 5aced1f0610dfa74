/*
 * A SurfaceView that plays one video URL with an Android MediaPlayer and reports progress through
 * PlaybackCallback and optional completion and error listeners. play() only queues MSG_PLAY to a
 * PlayerViewHandler running on the view's own background HandlerThread, while the MediaPlayer and
 * surface callbacks here move the integer state field between the STATE_ values. Losing the
 * surface saves the playback position and marks STATE_SURFACE_DESTROYED; when the surface comes
 * back, MSG_PLAY is queued again, and onPrepared seeks back to the saved position before starting.
 * release(true) also shuts the thread down, after which neither play() nor surface re-creation
 * queues anything.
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

/**
 * VOD 재생을 위한 SurfaceView
 */
public class VODPlayerView extends SurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {


    private static final String LOG_TAG = "VODPlayerView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_SURFACE_DESTROYED = 4;
    public static final int STATE_COMPLETED = 5;
    /**
     * Holds one of the STATE_ values; it is package-visible, so other classes in this package may
     * change it too.
     */
    int state;

    /**
     * The only message code this view posts; release(true) clears pending ones before stopping the
     * thread.
     */
    private static final int MSG_PLAY = 10;

    String url;
    /**
     * Set to null by release(); each method here checks for null first and then returns 0 or
     * false, or does nothing.
     */
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    Context context;
    PlaybackCallback callback;
    private Handler handler;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    boolean muted = false;
    int savedVolume = 0;

    /**
     * Created per instance and started in initialize(); release(true) quits it and sets the field
     * to null, which play() and surfaceCreated test before posting.
     */
    private HandlerThread handlerThread = new HandlerThread("VODPlayerView", Process.THREAD_PRIORITY_BACKGROUND);
    /**
     * Position in milliseconds saved by surfaceDestroyed; 0 means there is nothing to restore, so
     * onPrepared skips the seek.
     */
    private int resumePosition = 0;

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    /**
     * VOD 재생과 관련된 이벤트 callback 처리를 위한 인터페이스
     */
    public interface PlaybackCallback {
        void onReady();

        void onPrepareComplete();

        void onPreparing();

        void onPrepareError();

        void onPlaybackError();

        /**
         * 동영상 소스의 width, height 전송
         */
        void onVideoSizeChanged(int width, int height);
    }

    public VODPlayerView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public VODPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public VODPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * 초기 초기화
     */
    private void initialize() {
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

        // The thread must be started before getLooper(), which waits for its looper; the handler
        // then runs MSG_PLAY on this background thread, not on the UI thread.
        handlerThread.start();
        handler = new PlayerViewHandler(this, handlerThread.getLooper());

    }

    /**
     * sound off 설정
     *
     * @param muted
     */
    public void setMute(boolean muted) {
        this.muted = muted;
    }

    /**
     * 재생 과정 중 callback 설정
     *
     * @param callback
     */
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * 재생 완료 후 처리를 위한 리스너 설정
     *
     * @param listener
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * 재생 에러 후 처리를 위한 리스너 설정
     *
     * @param listener
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 재생하고자 할 URL 설정
     *
     * @param url VOD 재생 URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * VOD 재생
     */
    public void play() {
        // Tests the thread, not the handler, because release(true) nulls only the thread; after
        // that, play() silently does nothing.
        if (handlerThread != null) {
            handler.sendEmptyMessage(MSG_PLAY);
        }
    }

    /**
     * VOD 재생 일시정지
     */
    public void pause() {
        if (mediaPlayer != null) {
            try {
                // State is set first, so if pause() throws IllegalStateException for a player that
                // cannot pause, the catch overwrites it with STATE_ERROR and reports
                // onPlaybackError.
                state = STATE_PAUSED;
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Logger.fatal(LOG_TAG, "IllegalStateException : ", e);
                state = STATE_ERROR;

                if (callback != null)
                    callback.onPlaybackError();
            }
        }
    }

    /**
     * VOD 재생 재게.
     */
    public void resume() {
        if (mediaPlayer != null) {
            try {
                // Same pattern as pause(): STATE_PLAYING is assumed and is replaced by STATE_ERROR
                // if start() throws.
                state = STATE_PLAYING;
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Logger.fatal(LOG_TAG, "IllegalStateException : ", e);
                state = STATE_ERROR;

                if (callback != null)
                    callback.onPlaybackError();
            }
        }
    }

    /**
     * VOD 재생 중지
     *
     * @param releaseThread 재생 중지를 마지막으로 thread 까지 종료하고자 하는 여부 설정
     */
    public void release(boolean releaseThread) {
        if (releaseThread) {
            if (handler.hasMessages(MSG_PLAY)) {
                handler.removeMessages(MSG_PLAY);
            }

            if (handlerThread != null) {
                // quit() drops messages still in the queue and stops the looper; the view cannot
                // be played again after this without a new instance.
                handlerThread.quit();
                handlerThread.interrupt();
                handlerThread = null;
            }
        }

        if (mediaPlayer != null) {
            try {
                // On success, state returns to STATE_IDLE, so the next surfaceCreated calls
                // onReady; if release() throws, the field keeps the old player and state becomes
                // STATE_ERROR.
                mediaPlayer.release();
                mediaPlayer = null;
                state = STATE_IDLE;
            } catch (Exception e) {
                Logger.fatal(LOG_TAG, "Exception : ", e);
                state = STATE_ERROR;

                if (callback != null)
                    callback.onPlaybackError();
            }
        }

        // Sets the music stream volume to savedVolume, which stays 0 unless something else in the
        // package assigns it.
        if (muted) {
            DeviceUtils.setStreamVolume(context, AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
        }
    }

    /**
     * 원하는 위치로 이동 설정
     *
     * @param position 설정된 위치로 이동
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 재생 상태 체크
     *
     * @return 재생 중이면 true. 아닐 경우 false
     */
    public boolean isPlaying() {
        boolean playing = false;
        try {
            if (mediaPlayer != null)
                playing = mediaPlayer.isPlaying();
        } catch (Exception e) {
            Logger.fatal(LOG_TAG, "Exception : ", e);
        }

        return playing;
    }

    /**
     * VOD 플레이어 상태 체크
     */
    public int getState() {
        return state;
    }

    /**
     * 현재 재생 중인 위치 체크
     *
     * @return 현재 재생 위치
     */
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 동영상 전체 재생 시간을 체크
     *
     * @return 동영상 전체 시간
     */
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 동영상의 너비 체크
     */
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    /**
     * 동영상의 높이 체크
     */
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;

        // STATE_IDLE, set at construction and after a successful release, tells the owner the
        // surface is ready; STATE_SURFACE_DESTROYED with the thread alive restarts playback by
        // queuing MSG_PLAY. Any other state does nothing here.
        if (state == STATE_IDLE) {
            if (callback != null)
                callback.onReady();
        } else if (state == STATE_SURFACE_DESTROYED && handlerThread != null) {
            handler.sendEmptyMessage(MSG_PLAY);
        }
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Set even when there is no player, so the next surfaceCreated queues MSG_PLAY instead of
        // calling onReady.
        state = STATE_SURFACE_DESTROYED;
        if (mediaPlayer != null) {
            // Example: destroyed at 42000 ms gives a resumePosition of 42000; the next onPrepared
            // seeks there and resets it to 0.
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // A prepared event that arrives after release() has nulled the field is ignored.
        if (mediaPlayer != null) {
            state = STATE_PLAYING;

            if (callback != null)
                callback.onPrepareComplete();

            // The seek happens before start(), so playback resumes at the saved spot rather than
            // from 0.
            if (resumePosition != 0) {
                seekTo(resumePosition);
                resumePosition = 0;
            }

            mediaPlayer.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        Logger.warning(LOG_TAG, "width : " + width + ", height : " + height);
        if (callback != null)
            callback.onVideoSizeChanged(width, height);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (mediaPlayer != null) {
            // Rewinds to 0 so the next start plays from the beginning; an IllegalStateException
            // from the seek is ignored so the completion listener is still called.
            state = STATE_COMPLETED;

            try {
                mediaPlayer.seekTo(0);
            } catch (IllegalStateException e) {
                // Do Nothing
            }

        }

        // The listener gets the player argument and is called even when the field is already null.
        if (completionListener != null)
            completionListener.onCompletion(player);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Logger.fatal(LOG_TAG, "onError : " + what);

        if (errorListener != null)
            errorListener.onError(player, what, extra);

        if (callback != null) {
            callback.onPlaybackError();
        }

        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener registered on that player, if any.
        return false;
    }

}
