/*
 * Passes the drawable posted by a SampledFetchTask, which may be the caller's default, along with
 * the saved url to onImageLoaded on the creating thread's looper.
 */
package tw.com.pelvanex.android.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class SampledImageHandler extends Handler {
	private final AsyncImageLoader.ImageLoadListener callback;
	private final String imageURL;

	final AsyncImageLoader owner;

	SampledImageHandler(AsyncImageLoader owner, AsyncImageLoader.ImageLoadListener callback, String imageURL) {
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
