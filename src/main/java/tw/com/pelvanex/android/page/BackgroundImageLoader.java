/*
 * Downloads a profile's background image on a worker thread and hands the decoded bitmap to the
 * page's handler as MSG_BACKGROUND, where setBackground shows it on the UI thread. A bad URL or a
 * failed read is only logged and no message is sent, so the old background stays.
 */
package tw.com.pelvanex.android.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.UserInfo;

class BackgroundImageLoader implements Runnable {
	final BasePageActivity activity;
	private final UserInfo profile;

	BackgroundImageLoader( final BasePageActivity activity, final UserInfo profile ) {
		this.activity = activity;
		this.profile = profile;
	}
	
	@Override
	public void run() {
		try {
			URL backgroundUrl = new URL( profile.backgroundUrl );
			Bitmap backgroundImage = BitmapFactory.decodeStream( backgroundUrl.openStream() );
			// obtainMessage puts the bitmap in msg.obj, which BasePageHandler casts back to
			// Bitmap.
			Message msg = this.activity.handler.obtainMessage( BasePageActivity.MSG_BACKGROUND, backgroundImage );
            this.activity.handler.sendMessage( msg );
		} catch( MalformedURLException e ) {
			Logger.fatal( "BasePageActivity", "background image load failed.", e );
		} catch( IOException e ) {
			Logger.fatal( "BasePageActivity", "background image load failed.", e );
		}
	}
}
