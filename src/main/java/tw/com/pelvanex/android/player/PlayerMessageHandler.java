/*
 * Dispatches player events to the activity. Code -1 ends playback, showing a toast unless the user
 * closed the player; 2 and 3 show or hide the controls; 10 resets the video size; 20 applies the
 * chosen aspect ratio and closes the loading dialog.
 */
package tw.com.pelvanex.android.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PlayerMessageHandler extends Handler
{
	final VODPlayerActivity activity;
	
	PlayerMessageHandler(VODPlayerActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case -1:
			if(!this.activity.closedByUser)
			{
				// arg1 is passed as a string resource id to the toast.
				Toast.makeText(this.activity.getApplicationContext(), msg.arg1, Toast.LENGTH_SHORT).show();
			}

			if(this.activity.playerView != null)
			{
				// The view is released and then nulled, so later null checks elsewhere skip it
				// once the activity is finishing.
				this.activity.playerView.release(true);
				this.activity.playerView = null;
			}
			
			this.activity.finish();
			break;
		case 2:
			this.activity.showControls();
			break;
		case 3:
			this.activity.hideControls();
			break;
		case 10:
			this.activity.applyVideoSize(0);
			break;
		case 20:
			this.activity.applyVideoSize(this.activity.getAspectRatioType());

			if((this.activity.loadingDialog != null) && this.activity.loadingDialog.isShowing())
			{
				this.activity.loadingDialog.dismiss();
			}
			break;
		}
	}
}
