/*
 * Receives GCM push messages, parses their JSON into a PushMessage and passes each one to
 * PushManager unless a preference blocks it or it repeats the last push. Featured pushes need the
 * featured-push preference; note pushes need a stored cookie and the comment preference; every
 * other type passes. A main-thread Handler created in onStartCommand goes along with each
 * dispatch. Registration starts GcmRegisterTask on a new thread.
 */
package tw.com.pelvanex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.push.PushManager;
import tw.com.pelvanex.android.push.PushMessage;

public class GCMIntentService extends GCMBaseIntentService {

    private final String TAG = "GCMIntentService";         //$NON-NLS-1$

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String MESSAGE_EXTRA = "message";
    public static final String LIVE = "live";

    private Handler handler;

    public GCMIntentService() {
        super(SENDER_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A Handler built with no arguments binds to the current thread's looper; onStartCommand
        // runs on the main thread, so the Handler passed to PushManager posts there.
        handler = new Handler();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Logger.fatal(TAG, "errorId : " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String action = intent.getAction();
        if (com.google.android.gcm.GCMConstants.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            // The payload is the JSON string under the "message" extra.
            String message = intent.getStringExtra(MESSAGE_EXTRA);

            Logger.warning(TAG, " onMessage message : " + message);
            // parseMessage never returns null, so pushMessage.type is safe to read below; on bad
            // JSON the fields keep their defaults.
            PushMessage pushMessage = parseMessage(message);

            // Check whether setting notification menu or not
            if (TextUtils.equals(pushMessage.type, "featured")) {
                // Featured pushes are dispatched only when this boolean preference is true.
                String featuredPushKey = context.getString(R.string.pref_key_featured_push_notification);
                if (PreferenceHelper.getBoolean(context, featuredPushKey)) {
                    if (!hasSameSentPush(context, pushMessage.broadNo, pushMessage.time)) {
                        PushManager.getInstance().dispatchMessage(context, handler, pushMessage);
                    }
                }
            } else if (TextUtils.equals(pushMessage.type, "note")) {
                // Note pushes need a non-empty stored cookie (a signed-in session) and the
                // comment-notification preference.
                String key = context.getString(R.string.pref_key_cookie);
                String cookie = kr.co.elnerix.core.util.PreferenceHelper.getString(context, key);

                String commentPushKey = context.getString(R.string.pref_key_comment_notification);
                boolean isAllowCommentPush = PreferenceHelper.getBoolean(context, commentPushKey);

                if (!TextUtils.isEmpty(cookie) && isAllowCommentPush) {
                    if (!hasSameSentPush(context, pushMessage.broadNo, pushMessage.time)) {
                        PushManager.getInstance().dispatchMessage(context, handler, pushMessage);
                    }
                }
            } else {
                // Any other type, including the empty string left by missing or unparsable JSON,
                // goes straight to the repeat check.
                if (!hasSameSentPush(context, pushMessage.broadNo, pushMessage.time)) {
                    PushManager.getInstance().dispatchMessage(context, handler, pushMessage);
                }
            }
        }
    }

    /**
     * Compares broadNo and time with the last pair stored in preferences. A match returns true and
     * suppresses the push. Any difference stores the new pair and returns false, so a check also
     * records the push: receiving broadNo 5 at time 100 twice dispatches only the first.
     */
    private boolean hasSameSentPush(Context context, int broadNo, long time) {
        if (broadNo == PreferenceHelper.getInt(context, context.getString(R.string.pref_push_prev_broadno_key))
                && time == PreferenceHelper.getLong(context, context.getString(R.string.pref_key_push_sent_time))) {

            return true;
        } else {
            PreferenceHelper.putInt(context, context.getString(R.string.pref_push_prev_broadno_key), broadNo);
            PreferenceHelper.putLong(context, context.getString(R.string.pref_key_push_sent_time), time);

            return false;
        }
    }

    /** Create a message object from the given string containing JSON data */
    private PushMessage parseMessage(String message) {
        PushMessage pushMessage = new PushMessage();

        try {
            JSONTokener tokener = new JSONTokener(message);
            JSONObject json = (JSONObject) tokener.nextValue();

            // The opt getters give defaults for missing keys: "" for strings and 0 for broad_no
            // and time.
            pushMessage.type = json.optString("action");
            pushMessage.userId = json.optString("user_id");
            pushMessage.nickname = json.optString("user_nick");
            pushMessage.broadNo = json.optInt("broad_no");
            pushMessage.time = json.optLong("time");
            pushMessage.message = json.optString("msg");

        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned, keeping any fields read
            // before the failure.
            Logger.fatal("GCMBaseIntentService", "", e);
        }

        return pushMessage;
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Logger.warning(TAG, "onRegistered registrationId : " + registrationId);

        // Registration work runs on its own thread with this service and the context.
        new Thread(new GcmRegisterTask(this, context)).start();
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Logger.warning(TAG, "onUnregistered registrationId : " + registrationId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }
}
