/*
 * Receives finished thumbnail loads and posts a SetDrawableRunnable to the adapter's handler, so
 * the drawable is applied on that handler's thread and only while the holder's thumbnail is still
 * tagged with the same URL.
 */
package tw.com.pelvanex.android.lists;

import android.graphics.drawable.Drawable;

import tw.com.pelvanex.android.utils.AsyncImageLoader;

class ThumbnailLoadCallback implements AsyncImageLoader.ImageLoadListener {
    final ThumbnailListAdapter adapter;
    private final ThumbnailListAdapter.ThumbnailViewHolder holder;

    ThumbnailLoadCallback(ThumbnailListAdapter adapter, ThumbnailListAdapter.ThumbnailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageUrl) {
        adapter.handler.post(new SetDrawableRunnable(this, holder, drawable, imageUrl));
    }

}
