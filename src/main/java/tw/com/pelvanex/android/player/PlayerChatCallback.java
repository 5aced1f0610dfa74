/*
 * Receives events from the native chat connection and turns them into chat entries, dialogs and
 * activity calls for the player screen. Many events are wrapped in small Runnables posted to a
 * Handler owned by this object. Those tasks append to the shared messages list and then update the
 * adapter through runOnUiThread. The list is capped at bufferLimit by trimming the oldest entries,
 * and an unread badge counts messages while the chat cover is hidden in orientation 2. The nicks
 * map, filled and pruned by the user-list task, supplies names for chat lines.
 */
package tw.com.pelvanex.android.player;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.afreeca.player.NdkChatNet;
import kr.co.elnerix.libs.afreeca.util.Utils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

public class PlayerChatCallback implements NdkChatNet.ChatListener {

    private static final String TAG = "PlayerChatCallback";

    PlayerActivity activity = null;

    /**
     * Bound to the Looper of the thread that constructs this object; posted notices run on that
     * thread in posting order.
     */
    private Handler handler = new Handler();
    /**
     * Shared buffer of ChatMessage entries. The adapter receives this same list, and trims and
     * appends are made by posted tasks.
     */
    final ArrayList messages = new ArrayList();
    /**
     * User id to nickname, filled from user lists and read by UserRoleUpdater to name chat lines.
     */
    HashMap nicks = new HashMap();

    private int unreadCount = 0;
    /**
     * Maximum number of buffered messages and the cap on the unread count, read from resources in
     * the constructor.
     */
    int bufferLimit = 0;

    /**
     * Ensures the login notice is shown for the first onJoinChannel only.
     */
    private boolean joined = false;
    /**
     * Cleared by ConnectTimeoutTask 5000 ms after a user-list event, and set again by onConnect.
     */
    boolean connected = true;

    private long previousTimestamp = -1;
    private long presentTimestamp = -1;
    /**
     * Window in milliseconds for suppressing repeated blind notices for the same name.
     */
    private final long chatIntervalMs = 2000;

    private long lastBlindNoticeTime = 0;
    private String lastBlindNick = null;

    public PlayerChatCallback(PlayerActivity activity) {
        this.activity = activity;
        bufferLimit = this.activity.getResources().getInteger(R.integer.limit_chat_buffer);
    }

    /**
     * Trimming runs only while auto-scroll is on, and it uses the size before this add. The trim
     * is deferred to the UI thread while the append happens now, so the list can briefly exceed
     * bufferLimit. Null messages and messages with empty text are dropped.
     */
    void addMessage(ChatMessage msg) {
        if (activity.chatAutoScroll) {
            final int size = messages.size();
            if (size > bufferLimit) {
                activity.runOnUiThread(new MessageTrimmer(this, size));
            }
        }
        if (null != msg && !TextUtils.isEmpty(msg.message)) {
            messages.add(msg);
        }
    }

    public ArrayList getMessages() {
        return messages;
    }

    public void resetUnread() {
        unreadCount = 0;
    }

    /**
     * The refresh always runs on the UI thread, whichever thread calls this.
     */
    final void refreshMessages() {
        activity.runOnUiThread(new MessageListRefresher(this));
    }

    /**
     * The entry is added later, when the handler runs the posted task, not during this call.
     */
    private void postNotice(String notice, int type) {
        handler.post(new NoticePoster(this, type, notice));
    }

    @Override
    public void onError(final int protocol, int errorCode, final String errorMsg) {
        Logger.warning(TAG, "onError svc :" + protocol + ", code :" + errorCode + ", errorMsg :" + errorMsg);
        Bundle b = new Bundle();
        String error = "";

        // Looks up a string resource named from the negated code, e.g. errorCode -37 gives
        // chat_error_no_37; a result of 0 means no such resource exists.
        int identifier = activity.getResources().getIdentifier("chat_error_no_" + -errorCode, "string", activity.getPackageName());

        switch (errorCode) {
            case -37:
                // Code -37 expects a comma-separated errorMsg; its second field is inserted into
                // the resource text as the end date.
                String[] split = errorMsg.split(",");
                String endDate = split[1];
                error = activity.getString(identifier, endDate);
                break;
            case -34:
                // 이 경우는 에러 메세지를 띄우지 않음
                return;
            default:
                if (identifier != 0) {
                    error = activity.getString(identifier);
                } else {
                    // Without a matching resource, the raw message is shown URL-encoded as EUC-KR;
                    // if that charset is unsupported, error stays empty.
                    try {
                        error = URLEncoder.encode(errorMsg, "euc-kr");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // e.g. code -41 produces "<text> (-41)" and opens dialog 107; every other code that gets
        // this far opens dialog 111.
        b.putString("message", error + " (" + errorCode + ")");
        b.putInt("alert_number", errorCode);
        b.putInt("chat_service_code", protocol);

        if (-41 == errorCode) {
            activity.showDialogWithArgs(107, b);
        } else {
            activity.showDialogWithArgs(111, b);
        }
    }

    @Override
    public void onConnect() {
        Logger.warning(TAG, "onConnect");
        connected = true;
    }

    @Override
    public void onDisconnect(int reason) {
        Logger.warning(TAG, "onDisconnect");
        switch (reason) {
            case 101:
                Logger.warning(TAG, "OnDisconnect(), fail to recv");
                break;
            case 102:
                Logger.warning(TAG, "OnDisconnect(), fail to send");
                break;
            default:
                Logger.warning(TAG, "OnDisconnect(), fail to select");
                break;
        }
        // Every disconnect reason leads to the same notice; the reason only changes the log line.
        handler.post(new DisconnectNotice(this));
    }

    @Override
    public void onJoinChannel(String userId) {
        Logger.warning(TAG, "onJoinCH");
        if (false == joined) {
            handler.post(new LoginNotice(this));
            joined = true;
        }
    }

    @Override
    public void onQuitChannel(String reason) {
        Logger.warning(TAG, "onQuitCH");
        // A channel quit releases the chat connection before showing alert 107.
        activity.releaseChatNet();
        activity.showAlert(107);
    }

    @Override
    public void onChatUsers(final int svc, final ArrayList users) {
        // Each user-list event schedules a new ConnectTimeoutTask without cancelling earlier ones,
        // so connected is cleared 5000 ms after the latest one at the earliest.
        handler.postDelayed(new ConnectTimeoutTask(this), 5000);
        handler.post(new UserListUpdater(this, users, svc));
    }

    @Override
    public void onUserFlag(final String id, final String nick, final int flag) {
        handler.post(new UserRoleUpdater(this, id, nick));
    }

    @Override
    public void onDirectChat(String userId, String nickName, String message) {
    }

    @Override
    public void onNotice(String opStr, String strMsg) {
    }

    @Override
    public void onNickNameChanged(String userId, String nickName) {
    }

    @Override
    public void onBalloon(String balloonMsg, String userNick, String itemCount) {
        handler.post(new StarNotice(this, balloonMsg, userNick, itemCount));
    }

    @Override
    public void onStarCoin(String userId, String userNick, String itemCount) {
        handler.post(new GlobalStarNotice(this, userId, userNick, itemCount));
    }

    @Override
    public void onFanletter(String item, String nick, String count) {
    }

    @Override
    public void onKick() {
        Logger.warning(TAG, "onKick");
    }

    @Override
    public void onUserFlagChanged(String id, String nick, int flag) {
        Logger.warning(TAG, "onSetUserFlag");
        // Only the 0x00001000 flag produces a notice, which names the nick or, if it is empty, the
        // id.
        if (Utils.hasFlag(flag, 0x00001000)) {
            if (!TextUtils.isEmpty(nick)) {
                showBlindNotice(nick);
            } else {
                showBlindNotice(id);
            }
        }
    }

    /**
     * Same-name repeats within chatIntervalMs are dropped, e.g. the same nick at 0 ms and 1500 ms
     * shows once, and again at 2500 ms; a different name always shows.
     */
    private void showBlindNotice(String nick) {
        long current = System.currentTimeMillis();
        boolean valid = true;
        if (TextUtils.equals(nick, lastBlindNick)) {
            // 이전에 표시된 것과 2초 안에 캐시된 닉네임일 경우
            if (current - lastBlindNoticeTime <= chatIntervalMs) {
                // 연속으로 처리하지 않게 함
                valid = false;
            }
        }
        if (valid) {
            final String notice = nick + activity.getString(R.string.chat_notice_blind);
            postNotice(notice, 4);
            lastBlindNoticeTime = current;
            lastBlindNick = nick;
        }
    }

    @Override
    public void onIceMode(boolean isIceMode) {
        Logger.warning(TAG, "onIceMode");
        if (isIceMode) {
            postNotice(activity.getString(R.string.chat_ice_mode), 11);
        } else {
            postNotice(activity.getString(R.string.chat_release_ice_mode), 11);
        }
    }

    @Override
    public void onDumb(final String userId, final String nickName, final int time, final int cnt, String msg) {
        Logger.warning(TAG, "onSetDumb id : " + userId + ", nick : " + nickName + ", time : " + time + ", cnt : " + cnt);
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(nickName)) {
            sb.append(nickName);
        } else {
            sb.append(userId);
        }

        // The affected id is compared with the stored user id, and only the local user is put
        // under a chat block for time.
        String userId2 = PreferenceHelper.getString(activity, activity.getString(R.string.pref_key_user_id));
        final String notice = sb.append(activity.getString(R.string.chat_dumb)).toString();
        postNotice(notice, 4);

        if (TextUtils.equals(userId, userId2)) {
            // 나 스스로에게 이용제한 조치를 가한 경우
            activity.startChatBlock(time);
        }
    }

    @Override
    public void onSubBj(String userId, String userNick, int cnt) {
        Logger.warning(TAG, "onSetSubBj");
        // Flag 0x00000100 set means nominated and clear means dismissed; both post a type-4 notice
        // with the nick or, if it is empty, the id.
        if (Utils.hasFlag(cnt, 0x00000100)) {
            if (!TextUtils.isEmpty(userNick)) {
                postNotice(activity.getString(R.string.chat_message_manager_nominated, userNick), 4);
            } else {
                postNotice(activity.getString(R.string.chat_message_manager_nominated, userId), 4);
            }
        } else {
            if (!TextUtils.isEmpty(userNick)) {
                postNotice(activity.getString(R.string.chat_message_manager_dismissed, userNick), 4);
            } else {
                postNotice(activity.getString(R.string.chat_message_manager_dismissed, userId), 4);
            }
        }
    }

    /**
     * Adds the message and refreshes the list. The unread badge counts only while orientation is 2
     * and the chat view is hidden, and it stops at bufferLimit.
     */
    void onChatMessage(ChatMessage msg) {
        addMessage(msg);
        refreshMessages();

        if (2 == activity.orientation) {
            if (!activity.chatCoverLayout.isShown()) {
                if (unreadCount < bufferLimit) {
                    unreadCount++;
                    activity.onChatCount(unreadCount);
                }
            }
        }
    }

    /**
     * Compares whole seconds between successive calls. A gap over 30 s plays the notification
     * sound unless the message is from the local user, in which case previousTimestamp is not
     * advanced; e.g. previous 100 and present 135 play the sound, and previous becomes 135.
     */
    private void checkIdleAlert(ChatMessage msg) {
        presentTimestamp = System.currentTimeMillis() / 1000;
        if (previousTimestamp == -1) {
            previousTimestamp = presentTimestamp;
        } else {
            Logger.warning(TAG, "mPresentTimestamp : " + presentTimestamp + ", mPreviousTimestamp : " + previousTimestamp);
            long value = presentTimestamp - previousTimestamp;
            Logger.warning(TAG, "value : " + value);

            if (value > 30) {
                if (TextUtils.equals(activity.userKey, msg.userId)) {
                    return;
                }
                // 알림음
                activity.runOnUiThread(new NotificationSoundPlayer(this));
            }
            previousTimestamp = presentTimestamp;
        }
    }

    @Override
    public void onLogin(String userId) {
        Logger.warning(TAG, "onLogin");
        // Stored as userKey, which the role, user-list and idle checks compare ids against.
        activity.userKey = userId;
    }

    @Override
    public void onLikeCount(int svc, int likeCount) {
    }

    @Override
    public void onLikeInfo(int time, int like, String host, String sessionId, String nick, String marblePoint) {
    }

    @Override
    public void onDobaeInfo(int result, int time, int code) {
        Logger.warning(TAG, "onDobaeInfo time : " + result + ", flag : " + time + ", cnt :" + code);
        // Codes above 2 go to showBlind with flag 0x00001000. Code 1 uses the 34_1 text; 2, 0 and
        // negative codes fall to the 34_2 text. Both cases insert result and show dialog 111 with
        // alert number 34.
        if (code > 2) {
            activity.showBlind(0x00001000, result, code);
        } else {
            String error = "";
            switch (code) {
                case 1:
                    error = activity.getString(R.string.chat_error_no_34_1, result);
                    break;
                case 2:
                default:
                    error = activity.getString(R.string.chat_error_no_34_2, result);
                    break;
            }
            error = error + "(" + 34 + ")";
            Bundle b = new Bundle();
            b.putString("message", error);
            b.putInt("alert_number", 34);
            activity.showDialogWithArgs(111, b);
        }
    }

    @Override
    public void onDumbInfo(int time, int flag, int cnt) {
        Logger.warning(TAG, "onDumbInfo time : " + time + ", flag : " + flag + ", cnt :" + cnt);
        activity.startChatBlock(time);
    }

    @Override
    public void onMobroadPause(int state) {
        Logger.warning(TAG, "[onMobroadPause]");
        activity.setBufferSize(state);
    }
}
