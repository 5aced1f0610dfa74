package tw.com.pelvanex.android.lists;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Runs on the adapter's handler thread and applies one loaded drawable to the holder captured when
 * the load was requested.
 */
class SetDrawableRunnable implements Runnable {
    final ThumbnailLoadCallback callback;
    private final ThumbnailListAdapter.ThumbnailViewHolder holder;
    private final Drawable drawable;
    private final String imageUrl;

    SetDrawableRunnable(ThumbnailLoadCallback callback, ThumbnailListAdapter.ThumbnailViewHolder holder, Drawable drawable, String imageUrl) {
        this.callback = callback;
        this.holder = holder;
        this.drawable = drawable;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // The holder may have been recycled for another row by now; then its thumbnail is tagged
        // with another url and keeps its image.
        if (TextUtils.equals(imageUrl, (String) holder.thumbnail.getTag())) {
            holder.thumbnail.setImageDrawable(drawable);
        }
    }

}
