/*
 * Watches layout passes in portrait full-chat mode to detect the soft keyboard, and resizes the
 * chat through the activity when the visible window height changes. It keeps the last visible
 * height in the activity's rootHeight field.
 */
package tw.com.pelvanex.android.player;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayerActivity activity;
    private final FrameLayout layout;

    KeyboardVisibilityListener(PlayerActivity playerActivity, FrameLayout frameLayout) {
        activity = playerActivity;
        layout = frameLayout;
    }

    @Override
    public void onGlobalLayout() {
        // in portrait, compare the visible frame with the root view to detect the soft keyboard
        if (activity.getResources().getConfiguration().orientation == 1 && activity.fullChatMode) {
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; nothing happens unless
            // fullChatMode is already true.
            Rect rect = new Rect();
            layout.getWindowVisibleDisplayFrame(rect);
            // visibleHeight is the visible window height. height is the root height below the
            // visible top.
            int visibleHeight = rect.bottom - rect.top;
            int height = layout.getRootView().getHeight() - rect.top;
            // Zero means no height has been recorded yet, so the first pass records the full
            // height.
            if (activity.rootHeight == 0) {
                activity.rootHeight = height;
            }
            // Only a change in visible height acts; e.g. rootHeight 1800 and visibleHeight 1000
            // when the keyboard opens set fullChatHeight to 1000.
            if (activity.rootHeight != visibleHeight) {
                if (activity.rootHeight > visibleHeight) {
                    activity.fullChatMode = true;
                    activity.fullChatHeight = visibleHeight;
                    activity.updateChatHeight();
                } else if (visibleHeight < height) {
                    activity.fullChatMode = true;
                    activity.fullChatHeight = visibleHeight;
                    activity.updateChatHeight();
                } else {
                    // With fullChatMode false, later layout passes skip this listener until the
                    // activity sets the flag again.
                    activity.fullChatMode = false;
                    activity.updateChatHeight();
                }
                // The new visible height becomes the reference for the next pass.
                activity.rootHeight = visibleHeight;
            }
        }
    }
}
