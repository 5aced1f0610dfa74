/*
 * Plays the device's default notification sound once, using the callback's activity as context.
 * When no ringtone can be resolved for that URI, getRingtone returns null and nothing plays.
 */
package tw.com.pelvanex.android.player;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

class NotificationSoundPlayer implements Runnable {

    final PlayerChatCallback callback;

    NotificationSoundPlayer(PlayerChatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(callback.activity, notificationUri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
