/*
 * Hands the drawable from a background image load to the listener, together with the url captured
 * at construction, on the looper of the thread that created this handler.
 */
package tw.com.pelvanex.android.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ConfigImageHandler extends Handler {
	final AsyncImageLoader owner;

	private final AsyncImageLoader.ImageLoadListener callback;
	private final String imageURL;

	ConfigImageHandler(AsyncImageLoader owner, AsyncImageLoader.ImageLoadListener callback, String imageURL) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.imageURL = imageURL;
	}

	@Override
	public void handleMessage(Message message) {
		callback.onImageLoaded((Drawable) message.obj, imageURL);
	}
}
