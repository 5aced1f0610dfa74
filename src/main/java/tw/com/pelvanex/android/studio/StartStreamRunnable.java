/*
 * Joins the chat side of a broadcast. It requests a chatting ticket for the chat server, reads the
 * stored user id and cookie, and opens the chat connection with them. The activity's chatWanted
 * flag is checked both before and after connecting, so a disconnect requested during either step
 * is honoured. An ApiException from the ticket request shows studio dialog 200 with the error
 * text.
 */
package tw.com.pelvanex.android.studio;

import android.os.Bundle;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class StartStreamRunnable implements Runnable {
    final BroadcastBaseActivity activity;
    StartStreamRunnable(BroadcastBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String accessToken = ApiManager.requestChattingTicket(
                    activity,
                    activity.chatIp,
                    activity.chatPort,
                    activity.chatNo,
                    activity.broadNo,
                    activity.castInfo.streamKey);
            String userIdText = PreferenceHelper.getString(activity, activity.getString(R.string.pref_key_user_id), "");
            String cookie = PreferenceHelper.getString(activity, activity.getString(R.string.pref_key_cookie), "");
            // The log labels these values as ip, port and no.
            Logger.warning("BroadBaseActivity",
                    "ip : "
                            + activity.chatIp + ", port : "
                            + activity.chatPort + ", no : "
                            + activity.chatNo);
            // Checked after the ticket request, so a disconnect requested meanwhile stops here
            // before any connection opens.
            if (!activity.chatWanted) {
                return;
            }
            // The user id is passed as bytes in the platform's default charset.
            activity.chatNet.StartVT(
                    activity.chatIp,
                    activity.chatPort,
                    activity.chatNo,
                    cookie,
                    userIdText.getBytes(),
                    accessToken);
            // A disconnect that came while connecting found no connection to end, so the one just
            // opened is ended here.
            if (!activity.chatWanted) {
                activity.chatNet.End();
            }
        } catch(ApiException e) {
            Bundle extras = new Bundle();
            extras.putString("message", e.getMessage());
            activity.showStudioDialog(200, extras);
        }
    }
}
