package tw.com.pelvanex.android.player;

import android.view.View;

/**
 * Hides the full controls and shows the bottom bar and the panel. It also reopens chat when that
 * is allowed and chat is hidden.
 */
class HideControlsRunnable implements Runnable {

    final PlayerActivity activity;

    HideControlsRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set to true even though the controls are being hidden.
        activity.controlsVisible = true;
        activity.controlsLayout.setVisibility(View.GONE);
        activity.bottomControls.setVisibility(View.VISIBLE);
        activity.tapArea.setClickable(true);
        activity.controlsFader.hide();

        if (activity.chatPanelAllowed && !activity.chatPanel.isShown()) {
            activity.showChatPanel();
        }

        activity.setPanelVisibility(View.VISIBLE);
    }
}
