/*
 * Reacts to headset plug broadcasts by pausing video that is playing when a headset is removed
 * and, for every plug event, asking the UI handler to resync the volume bar one second later.
 */
package tw.com.pelvanex.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;

/**
 * 이어폰 연결/제거 감지 리시버
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
    final VodArchivePlayer player;

    HeadsetPlugReceiver(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), AudioManager.ACTION_HEADSET_PLUG)) {
            // The state extra is 0 for unplugged; -1 is used when the extra is missing, and that
            // triggers no pause.
            int state = intent.getIntExtra("state", -1);
            Logger.error(VodArchivePlayer.TAG, "onReceive!! : " + state);
            // 이어폰을 제거하면 정지
            if (state == 0 && player.vodPlayerView != null && player.vodPlayerView.isPlaying()) {
                player.vodPlayerView.pause();
                // After pausing, the controller is updated and the controls are shown so the
                // paused state is visible.
                player.updateControllerUi();
                player.uiHandler.sendEmptyMessage(player.MSG_SHOW_CONTROLS);
            }
            // 볼륨
            player.uiHandler.sendEmptyMessageDelayed(player.MSG_SYNC_VOLUME, 1000);
        }
    }
}
