/*
 * Connects the chat overlay. run requests a chat ticket from ApiManager using the chat address,
 * the chat number, the activity's current broadNo and its stream key. It then reads the stored
 * user id and cookie and passes all of them in an intent to the overlay controller's handleIntent.
 * Any exception along the way is logged with its message, and no intent is delivered.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.Intent;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiManager;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

class ConnectChatRunnable implements Runnable {
    final ScreenRecordCasterUIActivity activity;

    private final String chatIp;
    private final int chatPort;
    private final int chatNo;
    /**
     * This broadNo, fixed at construction, goes into the intent, while the ticket request reads
     * activity.broadNo at run time; the two match only if the activity's value has not changed in
     * between.
     */
    private final int broadNo;

    ConnectChatRunnable(ScreenRecordCasterUIActivity activity, String chatIp, int chatPort, int chatNo, int broadNo) {
        this.activity = activity;
        this.chatIp = chatIp;
        this.chatPort = chatPort;
        this.chatNo = chatNo;
        this.broadNo = broadNo;
    }

    @Override
    public void run() {
        try {
            String chatTicket = ApiManager.requestChattingTicket(activity, this.chatIp, this.chatPort, this.chatNo, this.activity.broadNo, this.activity.broadcastInfo.streamKey);
            // A missing user id or cookie falls back to an empty string.
            String userId = PreferenceHelper.getString(this.activity, activity.getString(R.string.pref_key_user_id), "");
            String cookie = PreferenceHelper.getString(this.activity, activity.getString(R.string.pref_key_cookie), "");


            // The intent names the UI service class but is handed directly to handleIntent rather
            // than used to start a service; its extra keys must be spelled exactly as here,
            // including chat_iP, for any reader of them to match.
            Intent intent = new Intent(this.activity, ScreenRecordCasterUIService.class);
            intent.putExtra("chat_iP", this.chatIp);
            intent.putExtra("chat_port", this.chatPort);
            intent.putExtra("chat_no", this.chatNo);
            intent.putExtra("chat_broadNo", this.broadNo);
            intent.putExtra("user_id", userId);
            intent.putExtra("chat_ticket", chatTicket);
            intent.putExtra("user_cookie", cookie);

            Logger.warning(this.activity.logTag, "[connectChat]  ip \t\t\t: " + this.chatIp);
            Logger.warning(this.activity.logTag, "[connectChat]  port \t\t: " + this.chatPort);
            Logger.warning(this.activity.logTag, "[connectChat]  chatNo \t\t: " + this.chatNo);
            Logger.warning(this.activity.logTag, "[connectChat]  broadNo \t: " + this.broadNo);
            // Ticket and cookie values are kept out of the log, which shows (hidden) when a value
            // is set and null otherwise.
            Logger.warning(this.activity.logTag, "[connectChat]  ticket : " + (chatTicket != null ? "(hidden)" : null));
            Logger.warning(this.activity.logTag, "[connectChat]  user_Id \t: " + userId);
            Logger.warning(this.activity.logTag, "[connectChat]  user_Cookie : " + (cookie != null ? "(hidden)" : null));

            this.activity.overlayController.handleIntent(intent);

        } catch (Exception ex) {
            Logger.fatal(this.activity.logTag, "[connectChat] Exception e : " + ex.getMessage());
        }

    }
}
