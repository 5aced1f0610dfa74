/*
 * Receives callbacks from the native chat client as an NdkChatNet.ChatListener, turns them into
 * ChatMessage rows and keeps those rows in chatList for the record-screen chat view. Callbacks
 * that need more work post small Runnable classes, most of them on dumbHandler. Those Runnables
 * call addChatData, which posts the store and a list-update notice on handler, so chatList changes
 * in posting order on one Looper. ChatController receives toasts, mode changes and reconnect
 * requests. Public flags such as connected, loggedIn and dumbMode are set from callbacks, and
 * nickNames is filled by UserListRunnable and read by onUserFlag.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import kr.co.elnerix.chat.net.socket.client.ChatNetClient;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.afreeca.player.NdkChatNet;
import kr.co.elnerix.libs.afreeca.util.Utils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

public class ChatManager implements NdkChatNet.ChatListener {

    String logTag = "PlayerChatCallback";
    Context context = null;
    public boolean ready;
    private String roomId;
    private ChatNetClient netClient = null;
    /**
     * Bound that addChatData checks before posting TrimChatRunnable; just after a trim the list
     * holds this many rows plus the new one.
     */
    public final int maxChatSize = 200;

    public boolean enabled = true;
    public boolean connected = false;
    public boolean dumbMode = false;
    public boolean loggedIn = false;
    public boolean dirty = false;
    private final boolean isDebug = false;
    /**
     * Counts -34 errors that report exactly 30 seconds; onError resets it to 0 once it passes 2.
     */
    public int dumbCount = 0;

    public String loginId = "";

    private final String fieldSeparator = "\033\t";
    private final String recordSeparator = "\033\f";
    /**
     * Rows in arrival order, oldest at index 0; removeUserChats swaps in a new list object, so an
     * older reference no longer sees new rows.
     */
    ArrayList chatList = new ArrayList();
    /**
     * NotifyListRunnable sets this to the same object as chatList, not a copy, before passing it
     * to listListener.
     */
    ArrayList displayList = new ArrayList();
    private ArrayList userList = new ArrayList();
    private final Map usersById = new Hashtable();
    /**
     * Maps user id to nickname; UserListRunnable adds entries on joins and removes them on action
     * -1, and onUserFlag reads it, getting null for unknown ids.
     */
    HashMap nickNames = new HashMap();

    /**
     * Bound to the Looper of the thread that constructs ChatManager; each change that addChatData
     * makes to chatList runs here.
     */
    private final Handler handler = new Handler();
    String channelId = null;
    private final int flags = 0;
    /**
     * Also bound to the constructing thread's Looper; onError schedules message what 0 on it to
     * clear dumbMode, and several callbacks post their Runnables here.
     */
    final Handler dumbHandler = new DumbHandler(this);

    ChatController controller = null;
    public ChatManager.ChatListCallback listListener = null;


    /**
     * Both handlers use the no-argument Handler constructor, so construction must happen on a
     * thread that has a Looper.
     */
    public ChatManager(Context context, ChatController controller) {
        this.context = context;
        this.controller = controller;
    }


    public void setChatListener(ChatListCallback listener) {
        listListener = listener;
    }


    public boolean isReady() {
        return ready;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * The empty nickname and user id make addChatMessage leave those fields unset.
     */
    public void addMessage(String msg, int kind) {
        addChatMessage(msg, kind, "", "");
    }


    public String getRoomId() {
        return roomId;
    }

    /**
     * Builds a new list without each row whose userId equals id, using TextUtils.equals so that
     * null matches null, and then replaces chatList with it.
     */
    protected void removeUserChats(String id) {
        int size = chatList.size();
        ArrayList updated = new ArrayList();
        synchronized (chatList) {
            for (int i = 0; i < size; ++i) {
                ChatMessage message = (ChatMessage) chatList.get(i);
                String userId = message.userId;
                if (!TextUtils.equals(id, userId)) {
                    updated.add(message);
                } else {
                    Logger.debug("deletechat", "Chat List Remove user chat!!!!!====>" + userId);
                }
            }
            chatList = updated;
        }
    }

    /**
     * Reverses in place and returns the same array; null comes back as null, and lengths 0 and 1
     * are unchanged. Example: {1,2,3} swaps indexes 0 and 2 to give {3,2,1}, and the middle
     * element never moves.
     */
    public byte[] reverse(byte[] array) {
        if (array == null) {
            array = null;
        } else {
            for (int i = 0, j = array.length - 1; j > i; j--, i++) {
                byte b = array[j];
                array[j] = array[i];
                array[i] = b;
            }
        }
        return array;
    }

    /**
     * Stamps the row with the current time; nickName and userId are set only when they are not
     * exactly empty, and a copy of the row is stored.
     */
    public void addChatMessage(String str, int kind, String nickName, String userId) {
        Logger.debug(logTag, "[setMessage]");
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.type = kind;

        chatMsg.message = str;
        chatMsg.timestamp = System.currentTimeMillis();
        if (!"".equals(nickName)) {
            chatMsg.nick = nickName;
        }
        if (!"".equals(userId)) {
            chatMsg.userId = userId;
        }
        addChatData(chatMsg.copy());
    }

    /**
     * Posts up to three tasks on handler in this order: trim, add, then notice. Because one Looper
     * runs them in order, the trim finishes before the new row goes in. Example: at the scroll end
     * with 203 rows, the trim leaves 200 and the add then gives 201.
     */
    void addChatData(final ChatMessage chatMsg) {
        Logger.debug(logTag, "[addChatData] - chatMsg :  " + chatMsg.message + " / kindOf :  " + chatMsg.type);
        // The size is read on the calling thread, and no trim is posted while the view is away
        // from the scroll end, so the list can grow past maxChatSize then.
        if (controller.isScrollEnd() && chatList.size() > maxChatSize) {
            handler.post(new TrimChatRunnable(this));
        }

        // A message with empty text is not stored, but a list update is still posted. Chat
        // callbacks come on the network thread, so the row is added on the UI thread, where the
        // list view reads chatList.
        if (chatMsg != null && !"".equals(chatMsg.message)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatList.add(chatMsg);
                }
            });
        }

        // Posted even when nothing was added, so listListener is notified once for each call.
        handler.post(new NotifyListRunnable(this));
    }


    /**
     * ConnectFailRunnable builds the failure row later on handler and then calls addChatData,
     * which posts again.
     */
    public void notifyConnectFail() {
        Logger.debug(logTag, "[setConnectFail]");
        handler.post(new ConnectFailRunnable(this));
    }

    /**
     * removeAll with the list itself empties it and keeps the same object, so a displayList that
     * aliases it empties too.
     */
    public void clearChats() {
        chatList.removeAll(chatList);
        dirty = false;
    }

    /**
     * Refills and returns the same userList object on each call with the current values of
     * usersById, so callers share one instance.
     */
    public ArrayList getUsers() {
        userList.clear();
        userList.removeAll(usersById.values());
        userList.addAll(usersById.values());
        return userList;
    }

    private void showNotice(String message, boolean close) {
        controller.showToast(message, close);
    }

    /**
     * ChatMessageRunnable's constructor takes uid, flags, msg, nick in that order, and flags
     * becomes the row kind there.
     */
    public void postChatMessage(String uid, String nick, String msg, int flags) {
        handler.post(new ChatMessageRunnable(this, uid, flags, msg, nick));
    }


    @Override
    public void onError(int svc, int errorCode, String errorMsg) {
        if (errorCode != -16) {
            Logger.fatal(logTag, "[onError] svc : " + svc + " / code : " + errorCode + " / msg : " + errorMsg);
            int id = context.getResources().getIdentifier("chat_onerror_msg_" + (-errorCode), "string", context.getPackageName());

            String errMsg = "";
            if (id == 0) {
                //등록되지 않은 에러 code에 대한 처리 방안
                errMsg = context.getString(R.string.chat_exception_update);

            } else if (errorCode == -32 || errorCode == -34) {
                errMsg = context.getString(id, errorMsg);
                //수위 조치 상태를 위한 설정
                if (errorCode == -34) {
                    dumbMode = true;
                    int remainTime = 0;
                    try {
                        // errorMsg carries the remaining seconds; if it does not parse, remainTime
                        // stays 0, no timer is scheduled and dumbMode stays true.
                        remainTime = Integer.parseInt(errorMsg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (remainTime == 30) {
                        dumbCount++;
                    }

                    // Converts seconds to milliseconds, so 30 becomes 30000.
                    long remainTimeMS = remainTime * 1000;
                    Logger.debug("dumb", "dumb time~!!" + remainTimeMS + "  obcentcnt :: " + dumbCount);
                    if (remainTimeMS != 0) {
                        // Dropping any pending what-0 message first means that only the latest
                        // penalty's timer clears dumbMode through DumbHandler.
                        dumbHandler.removeMessages(0);
                        dumbHandler.sendEmptyMessageDelayed(0, remainTimeMS);
                    }

                    // Once the count reaches 3 it is reset, the blind message is shown, and the
                    // method returns without the regular notice.
                    if (dumbCount > 2) {
                        Logger.debug("dumb", "obcentcnt :: " + dumbCount);
                        dumbCount = 0;
                        controller.showBlindMessage(context.getString(R.string.chat_exception_blind), false);
                        return;
                    }
                }
            } else if (errorCode == -37) {
                // errorMsg must hold at least two comma-separated values, which become the first
                // and second format arguments.
                String[] msgTemp = errorMsg.split(",");
                errMsg = context.getString(id, msgTemp[0], msgTemp[1]);
            } else if (errorCode == -52) {
                String[] area = errorMsg.split(",");
                // Only the second comma-separated value is used, so errorMsg must contain a comma.
                errMsg = context.getString(id, area[1]);
            } else {
                errMsg = context.getString(id);
            }
            // Strips every occurrence of the parenthesized marker text before the notice is shown.
            String noticeMsg = errMsg.replaceAll("\\(귓속말\\)", "");

            // svc 2 with code -41 shows the force-exit toast instead of the usual notice.
            if (svc == 2 && errorCode == -41) {
                // showForceExitToast 를 통해 강제 종료 처리
                controller.showForceExitToast(context.getString(R.string.chat_exception_force_exit));
            } else {
                showNotice(noticeMsg, false);
            }
        }
    }


    @Override
    public void onConnect() {
        Logger.debug(logTag, "[onConnect]");
        // Only this flag changes here; the login-success row comes from onJoinChannel through
        // LoginRunnable.
        connected = true;
    }

    @Override
    public void onDisconnect(int cause) {
        Logger.debug(logTag, "[onDisconnect]  code : " + cause);
        String causeP = null;
        // Only 101 and 102 get their own labels; any other cause is logged as a select failure.
        switch (cause) {
            case 101:
                causeP = "fail to recv";
                break;
            case 102:
                causeP = "fail to send";
                break;
            default:
                causeP = "fail to select";
                break;
        }
        Logger.debug(logTag, "OnDisconnect(), " + causeP);

        connected = false;

        // The disconnect row and the reconnect request run later on dumbHandler's Looper.
        dumbHandler.post(new DisconnectRunnable(this));
    }

    @Override
    public void onLogin(String uid) {
        Logger.debug(logTag, "[OnLogin] id : " + uid);
        loginId = uid;
        loggedIn = true;
    }


    @Override
    public void onJoinChannel(String channelId) {
        // Must be set before onUserFlag and UserListRunnable run, since both compare user ids
        // against it.
        this.channelId = channelId;
        Logger.debug(logTag, "[onJoinCH] id : " + channelId);
        dumbHandler.post(new LoginRunnable(this));
    }

    @Override
    public void onQuitChannel(String uid) {
        Logger.debug(logTag, "[onQuitCH]  id : " + uid);
    }

    @Override
    public void onUserFlag(String uid, String message, int flags) {
        Logger.debug(logTag, "[onChatMsg]  Id : " + uid + "/ Msg : " + message);

        int userFlag = controller.getUserFlag(uid);
        if (!"".equals(uid)) {
            ChatMessage chatMsg = new ChatMessage();
            // The first matching case wins: the channel's own id gives type 12, then flag 32768
            // gives 14, 32 gives 13, 1 gives 16, and anything else gives 1. A flag value with both
            // 32768 and 32 set gives 14.
            if (channelId.equals(uid)) {
                chatMsg.type = 12;
            } else if (Utils.hasFlag(userFlag, 32768)) {
                chatMsg.type = 14;
            } else if (Utils.hasFlag(userFlag, 32)) {
                chatMsg.type = 13;
            } else if (Utils.hasFlag(userFlag, 1)) {
                chatMsg.type = 16;
            } else {
                chatMsg.type = 1;
            }
            // Null when UserListRunnable has not stored a nickname for this id.
            chatMsg.nick = (String) nickNames.get(uid);
            chatMsg.userId = uid;
            chatMsg.message = message;
            chatMsg.timestamp = System.currentTimeMillis();
            addChatData(chatMsg.copy());
        }

    }

    @Override
    public void onDirectChat(String strFrom, String strTo, String strMsg) {
        Logger.debug(logTag, "[onDirectChat]  strFrom : " + strFrom + " / strTo : " + strTo + " / strMsg : " + strMsg);
    }

    @Override
    public void onNotice(String strUserId, String strMsg) {
        Logger.debug(logTag, "[onNotice] strUserId :  " + strUserId + " / Msg : " + strMsg);
    }

    @Override
    public void onKick() {
        Logger.debug(logTag, "[OnKick]");
    }


    @Override
    public void onIceMode(boolean iceMode) {
        Logger.debug(logTag, "[onIceMode] mode : " + iceMode);
        if (iceMode) {  //냉각모드 설정
            controller.setIceMode();
        } else {  //냉각해제
            controller.setMeltMode();
        }
    }

    @Override
    public void onDumb(String uid, String nickName, int remain, int cause, String reason) {
        Logger.debug(logTag, "[onSetDumb] ");
        controller.setDumbMode(remain);

        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(nickName)) {
            sb.append(nickName);
        } else {
            sb.append(uid);
        }
        // The toast places remain between the two exception strings and is prefixed with the user
        // id stored in preferences under pref_key_user_id.
        String nick = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
        String msg = nick + context.getString(R.string.chat_exception_not_chat1) + remain + context.getString(R.string.chat_exception_not_chat2);
        controller.showToast(msg, false);
    }

    @Override
    public void onBalloon(String uid, String nick, String star) {
        Logger.debug(logTag, "[onSendBalloon] ");
        // As in onStarCoin and onChatUsers, this only posts the work, and the row is built when
        // dumbHandler runs it.
        dumbHandler.post(new BalloonRunnable(this, uid, nick, star));
    }

    @Override
    public void onFanletter(String strFrom, String strTo, String strMsg) {
        Logger.debug(logTag, "[onSendFanletter] ");
    }

    @Override
    public void onSubBj(String uid, String nick, int isMeetingBJ) {
        Logger.fatal("TAG", "[onSetSubBj] id : " + uid + " hide : " + isMeetingBJ);
    }

    @Override
    public void onChatUsers(int action, ArrayList userList) {
        Logger.fatal(logTag, "[onChatUser] action  ");
        // The list is handed over without a copy and iterated later on dumbHandler's Looper.
        dumbHandler.post(new UserListRunnable(this, userList, action));
    }


    @Override
    public void onUserFlagChanged(String uid, String strNick, int lFlags) {
        Logger.debug(logTag, "[onSetUserFlag]");
    }


    @Override
    public void onNickNameChanged(String uid, String strNick) {
        Logger.debug(logTag, "[onSetNickName]");
    }


    @Override
    public void onStarCoin(String uid, String nick, String star) {
        Logger.debug(logTag, "[OnSendStarCoin]");
        dumbHandler.post(new StarCoinRunnable(this, uid, nick, star));
    }

    @Override
    public void onLikeCount(int type, int likeCount) {
        Logger.debug(logTag, "[onLikeCountForPlayer]");
    }

    @Override
    public void onLikeInfo(int type, int exp, String uid, String nick, String balloonSumInfo, String prevLikePlayer) {
        Logger.debug(logTag, "[onLikeCountForStudio]");
    }

    @Override
    public void onDobaeInfo(int type, int dobae1, int dobae2) {
        Logger.debug(logTag, "[onLikeCountForStudio]");
    }

    @Override
    public void onDumbInfo(int type, int dumbhour, int dumbmin) {
        Logger.debug(logTag, "[onDumbInfo]");
    }

    @Override
    public void onMobroadPause(int type) {
        Logger.debug(logTag, "[onMobroadPause]");
    }


    /**
     * NotifyListRunnable calls this after each addChatData, so a listener must be set before the
     * first message arrives.
     */
    public interface ChatListCallback {

        void onListUpdated(ArrayList chatList);
    }

}
