package tw.com.pelvanex.android.lists;

import android.graphics.drawable.Drawable;

/**
 * Runs on the adapter's handler thread and applies one loaded drawable to the holder captured when
 * the load was requested.
 */
class SetDrawableRunnable implements Runnable {
    final ThumbnailLoadCallback callback;
    private final ThumbnailListAdapter.ThumbnailViewHolder holder;
    private final Drawable drawable;

    SetDrawableRunnable(ThumbnailLoadCallback callback, ThumbnailListAdapter.ThumbnailViewHolder holder, Drawable drawable) {
        this.callback = callback;
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // The holder may have been recycled for another row by now; the drawable is set
        // regardless.
        holder.thumbnail.setImageDrawable(drawable);
    }

}
