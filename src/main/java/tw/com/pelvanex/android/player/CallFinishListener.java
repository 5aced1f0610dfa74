/*
 * Closes the player when the phone starts ringing, using the same steps as a loss of audio focus.
 */
package tw.com.pelvanex.android.player;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.custom.CallStateListener;

class CallFinishListener extends CallStateListener {
    final PlayerActivity activity;

    CallFinishListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onCallRinging() {
        Logger.warning("PlayerActivity", "==============CALL FINISH=============");
        // realFinishing is set before releasing and finishing.
        activity.realFinishing = true;
        activity.releasePlayer();
        activity.finish();
    }

    /**
     * A return to idle needs no action.
     */
    @Override
    public void onCallIdle() {
    }
}
