/*
 * Runs the media player lifecycle for a VodArchivePlayerView on the handler's looper. Message 10
 * builds a new MediaPlayer for view.url on the view's surface and starts asynchronous preparation.
 * Message 11 marks the player prepared, restores any saved position and starts playback. The view
 * is registered as the player's prepared, completion, error and size listener. view.state becomes
 * 1 with onPreparing, 2 with onPrepareComplete, or -1 with onPrepareError when setup throws.
 */
package tw.com.pelvanex.android.player;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;

class VodPlayerHandler extends Handler {

    final VodArchivePlayerView view;

    VodPlayerHandler(VodArchivePlayerView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Logger.error(VodArchivePlayerView.TAG, "HANDLE_PLAY : " + view.url);
                // A play request does nothing unless a url is set and the surface holder exists
                // and is ready, since the player needs a display.
                if (TextUtils.isEmpty(view.url) || view.surfaceHolder == null || !view.surfaceReady) {
                    break;
                }

                // Broadcasts the standard music-service pause command so a music app playing in
                // the background stops before this video starts.
                Intent intent = new Intent("com.android.music.musicservicecommand");
                intent.putExtra("command", "pause");
                view.context.sendBroadcast(intent);

                // The current music-stream volume is read into savedVolume before muting can set
                // it to 0.
                view.savedVolume = DeviceUtils.getStreamVolume(view.context, AudioManager.STREAM_MUSIC);
                // An existing player is released before it is replaced by a new one.
                if (view.mediaPlayer != null) {
                    view.release(false);
                }
                try {
                    view.mediaPlayer = new MediaPlayer();
                    view.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    view.mediaPlayer.setOnPreparedListener(view);
                    view.mediaPlayer.setOnCompletionListener(view);
                    view.mediaPlayer.setOnErrorListener(view);
                    view.mediaPlayer.setOnVideoSizeChangedListener(view);
                    view.mediaPlayer.setScreenOnWhilePlaying(true);
                    view.mediaPlayer.setDataSource(view.url);
                    view.mediaPlayer.setDisplay(view.surfaceHolder);
                    // prepareAsync returns at once; the player signals readiness later through the
                    // view's OnPreparedListener.
                    view.mediaPlayer.prepareAsync();

                    // Muting sets the whole STREAM_MUSIC volume to 0, not just this player's
                    // volume.
                    if (view.muted) {
                        DeviceUtils.setStreamVolume(view.context, AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_ALLOW_RINGER_MODES);
                    }

                    view.state = 1;
                    if (view.callback != null) {
                        view.callback.onPreparing();
                    }
                } catch (IllegalArgumentException ignored) {
                    Logger.fatal(VodArchivePlayerView.TAG, "IllegalArgumentException : ", ignored);
                    view.state = -1;
                    if (view.callback != null) {
                        view.callback.onPrepareError();
                    }
                } catch (IllegalStateException ignored) {
                    Logger.fatal(VodArchivePlayerView.TAG, "IllegalStateException : ", ignored);
                    view.state = -1;
                    if (view.callback != null) {
                        view.callback.onPrepareError();
                    }
                } catch (IOException ignored) {
                    Logger.fatal(VodArchivePlayerView.TAG, "IOException : ", ignored);
                    view.state = -1;
                    if (view.callback != null) {
                        view.callback.onPrepareError();
                    }
                } catch (NullPointerException ignored) {
                    Logger.fatal(VodArchivePlayerView.TAG, "NullPointerException : ", ignored);
                    view.state = -1;
                    if (view.callback != null) {
                        view.callback.onPrepareError();
                    }
                }
                break;
            case 11:
                // Ignored unless a player exists and the surface is ready.
                if (view.mediaPlayer == null || !view.surfaceReady) {
                    break;
                }
                view.state = 2;
                if (view.callback != null) {
                    view.callback.onPrepareComplete();
                }

                // A nonzero resumePosition is sought to once and then cleared, so a later prepare
                // starts from the beginning unless the position is set again.
                if (view.resumePosition != 0) {
                    view.seekTo(view.resumePosition);
                    view.resumePosition = 0;
                }
                view.mediaPlayer.start();

                break;
            default:
                break;
        }
    }
}
