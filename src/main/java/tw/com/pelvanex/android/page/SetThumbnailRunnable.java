/*
 * UI-thread step for a finished thumbnail load: ThumbnailCallback posts it, and it puts the
 * drawable into the holder's thumbnail view.
 */
package tw.com.pelvanex.android.page;

import android.graphics.drawable.Drawable;

class SetThumbnailRunnable implements Runnable
{
    final ThumbnailCallback callback;
    private final CommentListAdapter.CommentViewHolder holder;
    private final Drawable drawable;

    SetThumbnailRunnable(ThumbnailCallback callback, CommentListAdapter.CommentViewHolder holder, Drawable drawable)
    {
        this.callback = callback;
        this.holder = holder;
        this.drawable = drawable;
    }

    public void run() {
        // Writes to the holder captured when the image was requested.
        this.holder.thumbnail.setImageDrawable(drawable);
    }
}
