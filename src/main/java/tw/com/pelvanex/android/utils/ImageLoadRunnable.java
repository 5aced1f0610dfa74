/*
 * Loads one bitmap for its key through the AsyncImageLoader and, when that works, passes it to
 * writeImageCache. It then posts a drawable to the handler: the loaded image, or the placeholder
 * when nothing loaded.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

class ImageLoadRunnable implements Runnable
{
    private final Context context;
    private final Handler handler;
    private final String key;
    private final Drawable placeholder;
    final AsyncImageLoader imageLoader;

    ImageLoadRunnable(AsyncImageLoader loader, String key, Context context, Drawable placeholder, Handler handler)
    {
        this.imageLoader = loader;
        this.key = key;
        this.context = context;
        this.placeholder = placeholder;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Logger.warning("AsyncImageLoader", "Loading Image Cache!!!!!!!!");
        // A null bitmap here selects the placeholder below, and the cache write runs only for a
        // non-null bitmap.
        Bitmap bitmap = imageLoader.loadBitmapFromUrl(key, false);

        Drawable result = null;
        if (bitmap != null)
        {
            imageLoader.writeImageCache(context, bitmap, key);
            result = new BitmapDrawable(context.getResources(), bitmap);
        }
        else
        {
            // No bitmap loaded, fall back to the placeholder
            result = placeholder;
        }

        // The handler receives the drawable as the message's obj, with what set to 0.
        Message message = handler.obtainMessage(0, result);
        handler.sendMessage(message);
    }
}
