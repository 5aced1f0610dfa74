/*
 * Reacts to audio focus changes. It lowers volume on a duckable loss, releases the player and
 * closes the activity on other losses, and restores volume when focus returns after a duck,
 * recording each state on the activity.
 */
package tw.com.pelvanex.android.player;

import android.media.AudioManager;

import kr.co.elnerix.core.util.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlayerActivity activity;

    AudioFocusListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The values follow AudioManager: -3 is a transient loss that may duck, -2 a transient
        // loss, -1 a full loss, 1 a gain.
        switch (focusChange) {
            case -3:
                activity.lowerVolume();
                break;
            case -2:
            case -1:
                Logger.warning("PlayerActivity", "==============CALL FINISH=============");
                activity.realFinishing = true;
                activity.releasePlayer();
                activity.finish();
                break;
            case 1:
                // Volume is restored only when the previous recorded state was a duck.
                switch (activity.audioFocusState) {
                    case -3:
                        activity.restoreVolume();
                        break;
                }
        }
        // Stored after the switch so the next gain can see which loss came before it.
        activity.audioFocusState = focusChange;
    }
}
