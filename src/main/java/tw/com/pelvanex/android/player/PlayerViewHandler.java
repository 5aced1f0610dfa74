/*
 * Handles play requests for VODPlayerView on the given looper. For message 10 it asks music apps
 * to pause, saves the music stream volume and releases any previous MediaPlayer. It then builds a
 * new player wired to the view's listeners and surface and starts asynchronous preparation. The
 * view's state becomes 1 when setup succeeds or -1 on any caught setup error, and the view's
 * callback, if set, hears onPreparing or onPrepareError to match.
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

class PlayerViewHandler extends Handler
{
	final VODPlayerView view;
	
	PlayerViewHandler(VODPlayerView view, Looper looper)
	{
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 10:
			Logger.error(VODPlayerView.class.getSimpleName(), "HANDLE_PLAY : " + this.view.url);

			// With an empty URL or no surface, the request ends silently, with no state change and
			// no callback.
			if(TextUtils.isEmpty(this.view.url) || this.view.surfaceHolder == null) return;
			
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			this.view.context.sendBroadcast(i);

			// The volume is read before a muted start sets the stream to 0, so the saved value is
			// the one from before muting.
			this.view.savedVolume = DeviceUtils.getStreamVolume(this.view.context, AudioManager.STREAM_MUSIC);
			
			// The old player is released before the field is overwritten, so it is not left
			// holding resources.
			if(this.view.mediaPlayer != null) this.view.release(false);
			
			try
			{
				this.view.mediaPlayer = new MediaPlayer();
				this.view.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				this.view.mediaPlayer.setOnPreparedListener(this.view);
				this.view.mediaPlayer.setOnCompletionListener(this.view);
				this.view.mediaPlayer.setOnErrorListener(this.view);
				this.view.mediaPlayer.setOnVideoSizeChangedListener(this.view);
				this.view.mediaPlayer.setScreenOnWhilePlaying(true);
				this.view.mediaPlayer.setDataSource(this.view.url);
				this.view.mediaPlayer.setDisplay(this.view.surfaceHolder);
				// prepareAsync returns at once; the view's OnPreparedListener is called when the
				// source is ready, so playback does not start here.
				this.view.mediaPlayer.prepareAsync();
				
				if(this.view.muted)
				{
					// Muting sets the volume of the whole music stream to 0, not only this
					// player's volume.
					DeviceUtils.setStreamVolume(this.view.context, AudioManager.STREAM_MUSIC, 0, 2);
				}
				
				this.view.state = 1;
				if(this.view.callback != null) this.view.callback.onPreparing();
			}
			catch(IllegalArgumentException e)
			{
				// Every setup failure is handled the same way: it is logged, the state becomes -1
				// and onPrepareError is reported.
				Logger.fatal(VODPlayerView.class.getSimpleName(), "IllegalArgumentException : ", e);
				this.view.state = -1;
				if(this.view.callback != null) this.view.callback.onPrepareError();
			}
			catch(IllegalStateException e)
			{
				Logger.fatal(VODPlayerView.class.getSimpleName(), "IllegalStateException : ", e);
				this.view.state = -1;
				if(this.view.callback != null) this.view.callback.onPrepareError();
			}
			catch(IOException e)
			{
				Logger.fatal(VODPlayerView.class.getSimpleName(), "IOException : ", e);
				this.view.state = -1;
				if(this.view.callback != null) this.view.callback.onPrepareError();
			}
			catch(NullPointerException e)
			{
				Logger.fatal(VODPlayerView.class.getSimpleName(), "NullPointerException : ", e);
				this.view.state = -1;
				if(this.view.callback != null) this.view.callback.onPrepareError();
			}
			break;
		}
	}
}
