/*
 * Static helpers for push notifications. They post one from a new thread through NotificationTask,
 * cancel one by id, and format a timestamp according to the system 12/24-hour setting.
 */
package tw.com.pelvanex.android.push;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.elnerix.core.util.Logger;

public class Notifier {
    public final static String TAG = "Notifier";

    /**
     * Shared 24-hour pattern used whenever the system setting is anything other than 12. For
     * example, five past one in the afternoon prints as 13:05.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static void showNotification(final Context context, final PushMessage pushMsg) {
		Logger.warning(TAG, "showNotifyMessage");
		new Thread(new NotificationTask(pushMsg, context)).start();
	}

    public static String formatTime(Context ctx, long timestamp) {
        Date msgTime = new Date(timestamp);
        SimpleDateFormat dateFormat;

        ContentResolver cv = ctx.getContentResolver();
        int hourFormat = 12;
        try {
            // Stays at 12 when TIME_12_24 cannot be read, because any exception is swallowed.
            hourFormat = Settings.System.getInt(cv, Settings.System.TIME_12_24);
        } catch (Exception e) {
            // keep the 12-hour default when the setting can't be read
        }

        if (hourFormat == 12) {
            // The 12-hour setting uses the locale's short time style instead of the fixed pattern.
            dateFormat = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT);
        } else {
            dateFormat = Notifier.timeFormat;
        }

        return dateFormat.format(msgTime);
    }

    public static void cancelNotification(Context context, int id) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);

        mNotificationManager.cancel(id);
    }
}
