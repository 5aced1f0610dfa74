/*
 * Maps audio focus changes onto the studio activity. Ducking lowers the media volume, and
 * regaining focus after ducking restores it. A transient or permanent loss finishes the activity.
 * Every branch records the new state in the activity's lastAudioFocusState, and the gain case
 * reads that field to decide whether to restore the volume.
 */
package tw.com.pelvanex.android.studio;

import android.media.AudioManager;

class AudioFocusChangeListener  implements AudioManager.OnAudioFocusChangeListener {
    final StudioActivity activity;

    AudioFocusChangeListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            // Restores only when the previous state was ducking, because no other branch here
            // lowers the volume.
            switch (activity.lastAudioFocusState) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                activity.restoreMediaVolume();
                activity.lastAudioFocusState = AudioManager.AUDIOFOCUS_GAIN;
                return;
            default:
                activity.lastAudioFocusState = AudioManager.AUDIOFOCUS_GAIN;
                return;
            }

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            activity.duckMediaVolume();
            activity.lastAudioFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        case AudioManager.AUDIOFOCUS_LOSS:
            // A loss that cannot be ducked ends the activity instead of pausing it.
            activity.finish();
            activity.lastAudioFocusState = focusChange;
            break;

        default:
            activity.lastAudioFocusState = focusChange;
        }
    }
}
