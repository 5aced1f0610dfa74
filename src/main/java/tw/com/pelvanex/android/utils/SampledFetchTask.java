/*
 * Downloads one image with a sample size, caches it, and posts a drawable to its handler.
 * loadBitmapFromUrlSampled sets inSampleSize to sampleSize, so 4 decodes a quarter of the width
 * and height. A decoded bitmap is written to the owner's cache and wrapped with the context's
 * resources. If decoding fails, the caller's default drawable, which may be null, is posted
 * unchanged as message what 0.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

/**
 * 주어진 URL로부터 비트맵 객체를 읽어 캐시에 썼다.
 */
class SampledFetchTask implements Runnable {
	private final Handler handler;
	private final String url;
	private final int sampleSize;
	private final Context context;
	private final Drawable defaultDrawable;

	final AsyncImageLoader owner;

	SampledFetchTask(AsyncImageLoader owner, String url, int sampleSize, Context context, Drawable
			defaultDrawable, Handler handler) {
		this.owner = owner;
		this.url = url;
		this.sampleSize = sampleSize;
		this.context = context;
		this.defaultDrawable = defaultDrawable;
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.warning("AsyncImageLoader", "Loading Image Cache!!!!!!!!");

		Drawable drawable = defaultDrawable;
		Bitmap bitmap = owner.loadBitmapFromUrlSampled(url, sampleSize);
		if (bitmap != null) {
			owner.writeImageCache(context, bitmap, url);
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}

		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
