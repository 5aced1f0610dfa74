/*
 * Builds and posts the status-bar notification for one push message, and runs on the thread that
 * Notifier.showNotification starts. Tapping the notification sends a BROADCAST_PUSH broadcast that
 * carries the message. Sound and vibration are added only when the matching preference is on and
 * the ringer mode allows them.
 */
package tw.com.pelvanex.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;

import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;

class NotificationTask implements Runnable {
	private final PushMessage message;
	private final Context context;

	NotificationTask(PushMessage aMessage, Context aContext) {
		message = aMessage;
		context = aContext;
	}

	@Override
	public void run() {
		int icon = R.drawable.message_sum;
		long when = System.currentTimeMillis();

		final Intent it = new Intent("tw.com.pelvanex.intent.action.BROADCAST_PUSH");
		it.putExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA", message);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras, so it only carries the latest message.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, it,
				PendingIntent.FLAG_UPDATE_CURRENT);

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

		Notification notification = new Notification(icon, message.message, when);

		String title = context.getString(R.string.app_name);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, message.message, contentIntent);

		// sound and vibration
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();

        // Sound needs the normal ringer mode, while vibration below also accepts vibrate mode, so
        // silent mode gets neither.
        if (PreferenceHelper.getBoolean(context, context.getString(R.string.pref_key_sounds)) &&
            ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        if (PreferenceHelper.getBoolean(context, context.getString(R.string.pref_key_vibrate)) &&
			(ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			notification.vibrate = new long[]{100, 250, 100, 500};
		}

		// Every push uses id 0, so the previous notification is cancelled and replaced instead of
		// being stacked.
		Notifier.cancelNotification(context, 0);

		mNotificationManager.notify(0, notification);
	}

}
