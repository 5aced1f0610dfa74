/*
 * Starts playback on the looper the handler was built with: a MSG_PREPARE message discards the
 * shared view's earlier MediaPlayer and builds a new one for the view's url and surface. The
 * handler reads and writes the view's fields directly, and the new player reports back through the
 * view, which is set as its prepared, completion and error listener. Preparation is asynchronous,
 * so success arrives later through the view.
 */
package kr.co.elnerix.libs.afreeca.player;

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

class PlaybackHandler extends Handler
{
	final MediaVideoView player;

	PlaybackHandler(MediaVideoView player, Looper looper)
	{
		super(looper);
		this.player = player;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case MediaVideoView.MSG_PREPARE:
			Logger.error(MediaVideoView.TAG, "HANDLE_PLAY : " + this.player.url);
			// Without a url or a surface the message is dropped silently, with no state change and
			// no callback.
			if (!TextUtils.isEmpty(this.player.url) && (this.player.surfaceHolder != null))
			{
				Intent intent = new Intent("com.android.music.musicservicecommand");
				intent.putExtra("command", "pause");
				this.player.context.sendBroadcast(intent);
				// The music stream volume is saved here, before the mute below can set that stream
				// to 0.
				this.player.volume = DeviceUtils.getStreamVolume(this.player.context, AudioManager.STREAM_MUSIC);
				if (this.player.mediaPlayer != null)
					this.player.release(false);
				try
				{
					this.player.mediaPlayer = new MediaPlayer();
					this.player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// Listeners are attached before prepareAsync so that no prepared or error
					// event from it can be missed.
					this.player.mediaPlayer.setOnPreparedListener(this.player);
					this.player.mediaPlayer.setOnCompletionListener(this.player);
					this.player.mediaPlayer.setOnErrorListener(this.player);
					this.player.mediaPlayer.setScreenOnWhilePlaying(true);
					this.player.mediaPlayer.setDataSource(this.player.url);
					this.player.mediaPlayer.setDisplay(this.player.surfaceHolder);
					this.player.mediaPlayer.prepareAsync();
					if (this.player.muted)
					{
						DeviceUtils.setStreamVolume(this.player.context, AudioManager.STREAM_MUSIC, 0, 2);
					}
					this.player.state = MediaVideoView.STATE_PREPARING;
					if (this.player.callback != null)
						this.player.callback.onLoadingStarted();
				}
				catch (IllegalArgumentException e)
				{
					// All three failures end the same way: error state and onLoadFailed, after any
					// earlier player was already released above.
					Logger.fatal(MediaVideoView.TAG, "IllegalArgumentException : ", e);
					this.player.state = MediaVideoView.STATE_ERROR;
					if (this.player.callback != null)
						this.player.callback.onLoadFailed();
				}
				catch (IllegalStateException e)
				{
					Logger.fatal(MediaVideoView.TAG, "IllegalStateException : ", e);
					this.player.state = MediaVideoView.STATE_ERROR;
					if (this.player.callback != null)
						this.player.callback.onLoadFailed();
				}
				catch (IOException e)
				{
					Logger.fatal(MediaVideoView.TAG, "IOException : ", e);
					this.player.state = MediaVideoView.STATE_ERROR;
					if (this.player.callback != null)
						this.player.callback.onLoadFailed();
				}
			}
			break;
		default:
			break;
		}
	}
}
