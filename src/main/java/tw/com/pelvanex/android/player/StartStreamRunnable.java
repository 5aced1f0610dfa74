/*
 * Connects chatNet to the chat server given in activity.streamInfo, using the stored user id and,
 * when there is one, the login cookie together with the ticket.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

class StartStreamRunnable implements Runnable {

    final PlayerActivity activity;

    StartStreamRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String serverIp = activity.streamInfo.chIp;
        int serverPort = activity.streamInfo.chPort;
        int bnoHash = activity.streamInfo.chatNo;
        String userId = PreferenceHelper.getString(activity, activity.getString(R.string.pref_key_user_id), "");
        String vtKey = activity.streamInfo.ticket;
        String userCookie = PreferenceHelper.getString(activity, activity.getString(R.string.pref_key_cookie), "");

        Logger.debug("PlayerActivity", "ip : " + serverIp + ", port : " + serverPort + ", no : " + bnoHash);
        // With an empty or missing cookie, the plain Start is used and userKey is left unchanged.
        // Otherwise StartVT gets the cookie, the user id as bytes in the platform default charset
        // and the ticket, and userKey becomes the user id.
        if (TextUtils.isEmpty(userCookie)) {
            // vt 없이 시작
            activity.chatNet.Start(serverIp, serverPort, bnoHash, userId);
        } else {
            activity.userKey = userId;
            activity.chatNet.StartVT(serverIp, serverPort, bnoHash, userCookie, userId.getBytes(), vtKey);
        }
    }
}
