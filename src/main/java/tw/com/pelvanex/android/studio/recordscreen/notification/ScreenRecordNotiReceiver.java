/*
 * Turns screen-recording notification taps and phone and headset broadcasts into dialogs, toasts,
 * pause-timer calls, state events for the caster UI, or a redrawn ongoing notification. The
 * "is_bc_event" extra separates user taps (false) from broadcasts reporting a state already
 * reached (true). Taps open dialogs or send events, while reported states redraw the notification
 * through updateNotiState. updateNotiState cancels the old notification, has buildNotification
 * create a fresh one, then attaches a layout whose buttons fire the next action broadcast (pause,
 * resume, stop or finish).
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;
import tw.com.pelvanex.android.studio.recordscreen.popup.PauseTimer;
import tw.com.pelvanex.android.studio.recordscreen.popup.PopupManager;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

public class ScreenRecordNotiReceiver extends BroadcastReceiver {

    Context context;

    private String tag = ScreenRecordNotiReceiver.class.getSimpleName();
    /**
     * State keys compared in updateNotiState; a value matching none of the three cancels the
     * notification and posts nothing new.
     */
    String playState = "play";
    private String pauseState = "pause";
    String standByState = "standBy";

    /**
     * One id for every post and cancel, so each update replaces the single recording notification.
     */
    public static int NOTI_ID = 100;

    /**
     * Both are created on the first onReceive and reused by later broadcasts to this instance.
     */
    private PopupManager popupManager = null;
    private PauseTimer pauseTimer = null;

    private NotificationManager notificationManager = null;
    private Notification notification;
    private Toast toast;

    private CallStateListener phoneStateListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored so buildNotification, updateNotiState and sendStateBroadcast can reach it outside
        // onReceive.
        this.context = context;

        if (popupManager == null) popupManager = new PopupManager();
        if (pauseTimer == null) pauseTimer = new PauseTimer();

        String action = intent.getAction();
        // A missing extra counts as a user tap.
        boolean isBCEvent = intent.getBooleanExtra("is_bc_event", false);

        Logger.fatal(tag, "[onReceive] action : " + action + " / " + isBCEvent);

        // Created empty on every broadcast; the branches below set its text before showing it.
        toast = Toast.makeText(this.context, "", Toast.LENGTH_LONG);

        // Closes open system dialogs such as the notification shade, so the confirm dialog or
        // toast that follows is not hidden behind it.
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.context.sendBroadcast(closeDialog);

        // A tap asks for confirmation and leaves the rest to EndEventListener; a reported stop
        // returns the notification to standby. In both cases a running pause timer is stopped.
        if (TextUtils.equals(action, "intent.screenrecord.noti.stop")) {
            if (isBCEvent == false) {
                popupManager.showConfirmDialog(context, this.context.getString(R.string.screenrecord_end_message), true, true, new EndEventListener(this));
            } else {
                updateNotiState(standByState, this.context.getString(R.string.alert_standby_livecam), R.drawable.ic_statebar_live1);
            }
            if (pauseTimer != null && pauseTimer.isPaused()) {
                pauseTimer.stopPauseTimer();
            }

        } else if (TextUtils.equals(action, "intent.screenrecord.noti.play")) {
            // Play redraws the same way whether or not the extra is set.
            updateNotiState(playState, this.context.getString(R.string.alert_play_livecam), R.drawable.animation_screenrecord_play_noti);

        } else if (TextUtils.equals(action, "intent.screenrecord.noti.pause")) {
            // A first tap starts the pause timer and tells the UI to pause. A tap while already
            // paused only shows a toast with the seconds left. A reported pause swaps in the pause
            // layout.
            if (isBCEvent == false) {
                if (pauseTimer.isPaused() == false) {
                    if (pauseTimer != null) {
                        pauseTimer.startPauseTimer();
                    }
                    sendStateBroadcast("intent.event.pause");
                } else {
                    String recLabel = this.context.getString(R.string.alert_pause_repeat_clieck_event_message, String.valueOf(pauseTimer.getSecondsLeft()));
                    toast.setText(recLabel);
                    toast.show();
                }
            } else {
                updateNotiState(pauseState, this.context.getString(R.string.alert_pause_livecam), R.drawable.ic_statebar_stop);
            }

        } else if (TextUtils.equals(action, "intent.screenrecord.noti.resume")) {
            if (isBCEvent == false) {
                popupManager.showConfirmDialog(context, this.context.getString(R.string.screenrecord_restart_message), true, true, new ResumeEventListener(this));
            } else {
                updateNotiState(playState, this.context.getString(R.string.alert_play_livecam), R.drawable.animation_screenrecord_play_noti);
            }

        } else if (TextUtils.equals(action, "intent.screenrecord.noti.standby")) {
            // Standby both forwards the event to the UI and redraws the notification.
            sendStateBroadcast("intent.screenrecord.noti.standby");
            updateNotiState(standByState, this.context.getString(R.string.alert_standby_livecam), R.drawable.ic_statebar_live1);
        } else if (TextUtils.equals(action, "intent.screenrecord.noti.finish")) {
            // Only a tap is forwarded; a reported finish does nothing here.
            if (isBCEvent == false) {
                sendStateBroadcast("intent.event.finish");
            }
        } else if (TextUtils.equals(action, "android.intent.action.PHONE_STATE")) {
            // The listener is built once per receiver instance but registered again on each
            // PHONE_STATE broadcast; listen with the same listener replaces its event mask.
            if (phoneStateListener == null)
                phoneStateListener = new CallStateListener(context);

            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (TextUtils.equals(action, "android.intent.action.HEADSET_PLUG")) {
            // A "state" above 0 means plugged in; unplugging shows nothing.
            boolean isEarPlug = (intent.getIntExtra("state", 0) > 0);
            if (isEarPlug) {
                toast.setText(this.context.getString(R.string.screenrecord_ear_plug_set_on));
                toast.show();
            }
        }
    }


    /**
     * Requires context to be set by onReceive. Stores the manager and a new notification in fields
     * without posting it; the title and text stay empty because updateNotiState replaces the
     * content view.
     */
    public void buildNotification(String ticker, int icon) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context.getApplicationContext());
        b.setSmallIcon(icon);
        b.setTicker(ticker);

        b.setWhen(System.currentTimeMillis());
        b.setNumber(10);
        b.setContentTitle("");
        b.setContentText("");
        notification = b.build();
        // Plain assignment drops any flags the builder set before FLAG_AUTO_CANCEL is added.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Cancel, build, then attach a layout and notify, in that order. On a poor network the warning
     * ticker and icon replace the given ones, but the layout still follows notiState.
     */
    public void updateNotiState(String notiState, String ticker, int image) {
        Logger.warning(tag, "[notiIconReceiver] notiState : " + notiState);
        cancelNotification();

        if (ScreenRecordPrefs.isTerribleNetwork(context)) {
            buildNotification(context.getString(R.string.alert_network_exception_title), R.drawable.ic_statebar_warn);
        } else {
            buildNotification(ticker, image);
        }

        if (TextUtils.equals(notiState, pauseState)) {

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.recordscreen_notibar_pause);
            // Both buttons use request code 0, yet their PendingIntents stay separate because the
            // intents' actions differ; FLAG_UPDATE_CURRENT reuses a matching one.
            remoteView.setOnClickPendingIntent(R.id.screen_record_notibar_pause_play_btn,
                    PendingIntent.getBroadcast(context, 0, new Intent("intent.screenrecord.noti.resume"), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteView.setOnClickPendingIntent(R.id.screen_record_notibar_stop_steaming,
                    PendingIntent.getBroadcast(context, 0, new Intent("intent.screenrecord.noti.stop"), PendingIntent.FLAG_UPDATE_CURRENT));

            notification.contentView = remoteView;

            notificationManager.notify(NOTI_ID, notification);

        } else if (TextUtils.equals(notiState, playState)) {

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.recordscreen_notibar_play);
            remoteView.setOnClickPendingIntent(R.id.screen_record_notibar_play_pause_btn,
                    PendingIntent.getBroadcast(context, 0, new Intent("intent.screenrecord.noti.pause"), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteView.setOnClickPendingIntent(R.id.screen_record_notibar_stop_steaming,
                    PendingIntent.getBroadcast(context, 0, new Intent("intent.screenrecord.noti.stop"), PendingIntent.FLAG_UPDATE_CURRENT));

            notification.contentView = remoteView;

            notificationManager.notify(NOTI_ID, notification);
        } else if (TextUtils.equals(notiState, standByState)) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.recordscreen_notibar_stand_by);
            remoteView.setOnClickPendingIntent(R.id.screen_record_notibar_mainback,
                    PendingIntent.getBroadcast(context, 0, new Intent("intent.screenrecord.noti.finish"), PendingIntent.FLAG_UPDATE_CURRENT));

            notification.contentView = remoteView;

            notificationManager.notify(NOTI_ID, notification);
        }
    }

    /**
     * The event name becomes a boolean extra key set to true, not the action; every event shares
     * the UI's action prefix.
     */
    final void sendStateBroadcast(String data) {
        final Intent intent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
        intent.putExtra(data, true);
        context.sendBroadcast(intent);
    }

    /**
     * Looks up the manager itself, so it also works before buildNotification has ever run.
     */
    public void cancelNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTI_ID);
    }
}
