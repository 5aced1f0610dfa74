/*
 * Runs on the looper of the thread that created it, taking the drawable an ImageFetchThread posts
 * and passing it, with the url saved at construction, to onImageLoaded.
 */
package tw.com.pelvanex.android.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 로드된 Drawable 객체를 리스너에 전달한다.
 */
class ImageHandler extends Handler {
	private final AsyncImageLoader.ImageLoadListener callback;
	private final String imageURL;

	final AsyncImageLoader owner;

	ImageHandler(AsyncImageLoader owner, AsyncImageLoader.ImageLoadListener callback, String imageURL) {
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
