/*
 * Downloads one image on its own thread, caches it, and posts a drawable to the handler it was
 * given. A decoded bitmap is written to the owner's memory and disk cache. If decoding fails, a
 * bundled placeholder resource is decoded instead, and that fallback is not cached. The result is
 * sent as message what 0 with the BitmapDrawable as obj.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

/**
 * 주어진 URL로부터 비트맵 객체를 읽어 캐시에 썼다.
 */
class ImageFetchThread extends Thread {
	private final Handler handler;
	private final String url;
	private final boolean isJpg;
	private final Context context;

	final AsyncImageLoader owner;

	ImageFetchThread(AsyncImageLoader owner, String url, boolean isJpg, Context context, Handler
			handler) {
		super();
		this.owner = owner;
		this.url = url;
		this.isJpg = isJpg;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.warning("AsyncImageLoader", "Loading Image Cache!!!!!!!!");
		Bitmap bitmap = owner.loadBitmapFromUrl(url, isJpg);
		if (bitmap != null) {
			owner.writeImageCache(context, bitmap, url);
			Logger.warning("AsyncImageLoader", "writeImageCache~~~!!!");
		} else {
			// The placeholder is read through the owner's application context, not the context
			// passed to this thread.
			Context ctx = owner.context.getApplicationContext();
			Resources res = ctx.getResources();
			bitmap = BitmapFactory.decodeResource(res,
					R.drawable.thumb_small);
			Logger.warning("AsyncImageLoader", "default???~~~!!!");
		}
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

		Message message = handler.obtainMessage(0, bitmapDrawable);
		handler.sendMessage(message);
	}
}
