/*
 * Pauses a live broadcast when another app posts a notification that has a title. Each posted
 * notification goes to checkNotification, which reads its extras for the log and drops
 * notifications from the system package or from the two app packages. It then reads the broadcast
 * and pause flags from ScreenRecordPrefs and sends a pause intent on the activity's action.
 * CasterEventReceiver's pause branch receives that intent and queues msgPause only while the
 * activity is broadcasting. Removals are only logged, so nothing here resumes a broadcast.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.ArrayList;

import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import kr.co.elnerix.core.util.Logger;

// 화면녹화 시 notification의 메시지를 수신받고 처리하는 서비스
public class ScreenRecordNotiService extends NotificationListenerService {

    private String logTag = ScreenRecordNotiService.class.getSimpleName();

    public static final String NOTIFICATION_ACTION = "com.pelvanex.mobile.recordscreen.notification";

    /**
     * These hold the same strings as Notification.EXTRA_TITLE, EXTRA_TEXT, EXTRA_SUB_TEXT and
     * EXTRA_LARGE_ICON.
     */
    private String titleKey = "android.title";
    private String textKey = "android.text";
    private String subTextKey = "android.subText";
    private String largeIconKey = "android.largeIcon";

    /**
     * Only androidPackage, afreecaPackage and appPackage decide anything in checkNotification;
     * matches on the other names only set local flags.
     */
    private String androidPackage = "android";
    private String mmsPackage = "com.android.mms";
    private String afreecaPackage = "kr.co.elnerix.mobile.afreeca";
    private String appPackage = "tw.com.pelvanex.android";
    private String wechatPackage = "com.tencent.mm";
    private String whatsappPackage = "com.whatsapp";
    private String linePackage = "jp.naver.line.android";

    private Intent broadcastIntent = null;

    @Override
    public void onCreate() {
    }


    /**
     * The system calls this for each notification posted while the listener is connected, and all
     * handling happens in checkNotification.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Logger.fatal("ScreenRecordNotiService", "[onNotificationPosted]");
        checkNotification(sbn);
    }

    /**
     * Removing a notification does not resume the broadcast.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Logger.fatal(logTag, "[onNotificationRemoved]");
    }

    /**
     * Logs the ticker text, or the text taken from the content view when the ticker is null or
     * empty.
     */
    private void logNotification(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName().toString();
        String msg = "";
        String mTicker = "";

        Logger.warning(logTag, "[checkNotification2] packageName : " + packageName);
        Logger.warning(logTag, "[checkNotification2]  tickerText : " + sbn.getNotification().tickerText);

        if (TextUtils.isEmpty(sbn.getNotification().tickerText)) {
            mTicker = extractRemoteViewText(sbn);
            msg = mTicker;
        } else {
            mTicker = sbn.getNotification().tickerText.toString();
            msg = mTicker;
        }

        Logger.warning(logTag, "[checkNotification2] msg : " + msg);
    }


    /**
     * Reads the private mActions list of the notification's RemoteViews by reflection, and from
     * each action reads the fields named value and type declared on that action's own class. The
     * result is the value of the last action whose type is 10, or null if none matches. A null
     * contentView, a missing field or any other exception also leads to null after the stack trace
     * is printed.
     */
    private String extractRemoteViewText(StatusBarNotification sbn) {
        String msgText = null;

        try {
            RemoteViews views = sbn.getNotification().contentView;
            Class secretClass = views.getClass();
            Field[] fields = secretClass.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].getName().equals("mActions")) continue;

                fields[i].setAccessible(true);

                ArrayList<Object> actions = (ArrayList<Object>) fields[i].get(views);
                for (Object action : actions) {

                    Field[] innerFields = action.getClass().getDeclaredFields();
                    Object value = null;
                    Integer type = null;
                    for (Field field : innerFields) {
                        field.setAccessible(true);
                        if (field.getName().equals("value")) {
                            value = field.get(action);
                        } else if (field.getName().equals("type")) {
                            type = field.getInt(action);
                        }
                    }

                    // Later matches overwrite msgText, so only the final matching action's value
                    // is kept.
                    if (type != null && type == 10) {
                        msgText = value.toString();
                    }
                }
            }
            return msgText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgText;
    }


    private void checkNotification(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        String notificationTitle = extras.getString(titleKey);
        int notificationIcon = extras.getInt(Notification.EXTRA_SMALL_ICON);
        Object notificationLargeIcon = extras.get(Notification.EXTRA_LARGE_ICON);
        CharSequence notificationText = extras.getCharSequence(textKey);
        CharSequence notificationSubText = extras.getCharSequence(subTextKey);

        // Package names are compared with contains; the system's own package "android" must match
        // whole, as apps such as the MMS or LINE app hold that word.
        String packageName = sbn.getPackageName().toString();

        Logger.warning(logTag, "[checkNotification] packageName : " + packageName);
        Logger.warning(logTag, "[checkNotification] notificationTitle \t: " + notificationTitle);
        Logger.warning(logTag, "[checkNotification] notificationIcon \t: " + notificationIcon);
        Logger.warning(logTag, "[checkNotification] notificationLargeIcon : " + notificationLargeIcon);
        Logger.warning(logTag, "[checkNotification] notificationText \t: " + notificationText);
        Logger.warning(logTag, "[checkNotification] notificationSubText \t: " + notificationSubText);

        boolean isMms = packageName.contains(mmsPackage) ? true : false;
        boolean isWechat = packageName.contains(wechatPackage) ? true : false;
        boolean isWhatsapp = packageName.contains(whatsappPackage) ? true : false;
        boolean isLine = packageName.contains(linePackage) ? true : false;

        boolean isAndroid = packageName.equals(androidPackage);
        boolean isAfreecaAndroid = packageName.contains(afreecaPackage);
        boolean isAfreecaTW = packageName.contains(appPackage);

        // Notifications from the system package or from these app packages, including the app's
        // own, never pause the broadcast.
        if(isAndroid || isAfreecaAndroid || isAfreecaTW) return;

        // Both flags are read from prefs for each notification; when already paused, no further
        // pause intents are sent.
        if(!ScreenRecordPrefs.isBroadcast(this)) return;

        if(ScreenRecordPrefs.isBroadcastPause(this)) return;

        // Pause timer 시작.
        if("".equals(notificationTitle) || notificationTitle == null) return;

        // Only a non-null, non-empty title gets this far; for example, a notification titled "New
        // message" sends one pause intent.
        Logger.fatal(logTag, "[checkNotification] EVEVT_PAUSE START");
        if(broadcastIntent != null) broadcastIntent = null;
        // A fresh intent replaces the field each time; it carries only the pause flag, so the
        // receiver handles it in its pause branch.
        broadcastIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
        broadcastIntent.putExtra("intent.event.pause", true);
        sendBroadcast(broadcastIntent);
    }


    private void scanActiveNotifications() {
        final StatusBarNotification[] activeNotifications = this.getActiveNotifications();
        for (StatusBarNotification sbn : activeNotifications) {
            final Notification notification = sbn.getNotification();
        }
    }


    private void probeActiveNotifications() {
        try {
            final StatusBarNotification[] statusBarNotifications = getActiveNotifications();
        } catch (final Exception ignored) {
        }
    }
}
