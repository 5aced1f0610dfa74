package tw.com.pelvanex.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

/**
 * Pauses the clip player when the headset is unplugged, so the sound does not move to the speaker.
 */
class HeadsetReceiver extends BroadcastReceiver {

    final VODPlayerActivity activity;

    HeadsetReceiver(VODPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Plug-in events also arrive here. An intent without the state extra reads -1 and changes
        // nothing, and only a clip that is playing is paused.
        if (TextUtils.equals(intent.getAction(), AudioManager.ACTION_HEADSET_PLUG)) {
            // The state extra is 0 when unplugged and 1 when plugged.
            if (intent.getIntExtra("state", -1) == 0 && activity.playerView != null && activity.playerView.isPlaying()) {
                activity.playerView.pause();
                // Refreshes the controls so they show the paused state.
                activity.updateUi();
            }
        }
    }
}
