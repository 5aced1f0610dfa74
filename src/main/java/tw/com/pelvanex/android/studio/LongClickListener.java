/*
 * Forwards a long press on the view to the broadcaster; returning false leaves the event
 * unconsumed.
 */
package tw.com.pelvanex.android.studio;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final StudioActivity activity;
    LongClickListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.broadcaster.handleLongPress();
        return false;
    }
}
