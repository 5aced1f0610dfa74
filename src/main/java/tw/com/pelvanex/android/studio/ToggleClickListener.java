/*
 * Toggles the chat panel on click, but only while streaming: it shows chat when the chat cover is
 * not visible and closes the panel otherwise.
 */
package tw.com.pelvanex.android.studio;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final StudioActivity activity;

    ToggleClickListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.isStreaming) {
            if(activity.chatCoverLayout.getVisibility() != View.VISIBLE) {
                activity.showChat();
            } else {
                activity.closeChatPanel();
            }
        }
    }
}
