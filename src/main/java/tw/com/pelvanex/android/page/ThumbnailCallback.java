/*
 * Image loader listener bound to one row holder. On load it posts a SetThumbnailRunnable through
 * the adapter's handler, so the view is changed on that handler's thread rather than the loader's.
 */
package tw.com.pelvanex.android.page;

import android.graphics.drawable.Drawable;

import tw.com.pelvanex.android.utils.AsyncImageLoader;

class ThumbnailCallback
        implements AsyncImageLoader.ImageLoadListener
{
    final CommentListAdapter adapter;
    private final CommentListAdapter.CommentViewHolder holder;

    ThumbnailCallback(CommentListAdapter adapter, CommentListAdapter.CommentViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onImageLoaded(Drawable drawable, String url) {
        this.adapter.handler.post(new SetThumbnailRunnable(this, this.holder, drawable));
    }
}
