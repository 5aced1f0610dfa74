/*
 * Drives one chat session. The constructor creates a ChatManager and an NdkChatNet bound to it,
 * setChatInfo stores the endpoint and credentials in package-private fields, and connectToChat
 * hands them to a ConnectChatTask on a new thread. closeChat ends a logged-in session and resets
 * the manager's mute state. Dumb and blind modes are timed by tasks that repost themselves each
 * second on this class's handlers and call back into it.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.afreeca.player.NdkChatNet;
import kr.co.elnerix.libs.afreeca.util.Utils;
import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.R;

public class ChatController {

    private static final String LOG_TAG = "ChatController";

    public static final int MODE_ON = 1;
    public static final int MODE_OFF = 0;

    public static int MODE_ALL = 0;
    public static int MODE_SUB = 1;
    public static int MODE_DEFAULT = 2;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be built on a Looper thread such as the UI thread; the same holds for blindHandler and
     * dumbHandler.
     */
    private Handler mainHandler = new Handler();

    public boolean autoReconnect = true;
    /**
     * Seconds left in dumb mode, written by DumbTimerTask on every tick and reset to 0 by
     * stopDumbTimer.
     */
    int dumbCountdown = 0;

    private boolean iceMode = false;
    NdkChatNet chatNet;
    Handler blindHandler = new Handler();

    private long lastMessageTime = 0;
    private int spamCount = 0;
    private int repeatLimit = 0;
    private String lastMessage = "";

    private boolean blindMode = false;
    private Runnable blindTimer = null;

    /**
     * Compared with 10 in connectToChat; setChatListener resets it when a reconnect was pending.
     */
    private int reconnectCount = 0;
    private boolean dumbActive = false;
    private Runnable dumbTimer = null;
    Handler dumbHandler = new Handler();

    private int chatMode = MODE_DEFAULT;

    Context context = null;

    private ChatView chatView = null;
    String chatIp = null;
    int chatPortNo = 0;
    int chatNo = 0;
    String userId = null;
    String ticket = null;
    String cookie = null;

    private String chatUrl;
    private int chatPort;


    private int maxMessages = 4;
    private int minMessages = 1;

    int loginResult = 0;
    ChatManager chatManager = null;
    Toast toast = null;
    private boolean pollEnabled = false;

    public InputFilter inputFilter = new ChatInputFilter(this);

    boolean reconnectPending = false;

    private boolean scrollLocked = false;

    public ChatController(Context context, ChatView view) {

        this.context = context;
        this.chatView = view;
        initChatNet();
    }

    private void initChatNet() {

        // The manager is created first because NdkChatNet takes it as its constructor argument;
        // the null checks leave existing instances in place on repeated calls.
        if (chatManager == null) {
            chatManager = new ChatManager(context, this);
        }

        if (chatNet == null) {
            chatNet = new NdkChatNet(chatManager);
            chatNet.TARGET_CHARSET = AppConstants.currentCharset;
        }
    }

    public void setChatInfo(String chatIp, String port, String no, String userId, String ticket, String cookie) {
        this.chatIp = chatIp;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric port or number,
        // leaving chatIp already replaced and the later fields unchanged.
        this.chatPortNo = Integer.parseInt(port);
        this.chatNo = Integer.parseInt(no);
        this.userId = userId;
        this.ticket = ticket;
        this.cookie = cookie;
    }

    public void setChatListener(ChatManager.ChatListCallback listener) {
        this.chatManager.setChatListener(listener);

        // A pending reconnect is cleared along with its counter before connecting, so the count
        // starts again from 0 once a listener is attached.
        if (reconnectPending) {
            reconnectPending = false;
            reconnectCount = 0;
        }
        connectToChat();
    }

    public void disconnectChat() {
        if (chatManager != null) {
            chatManager.clearChats();
        }
    }

    /**
     * 바이트 순서 좌우 교환
     */
    public static String swapBytes(int i) {
        // Swaps the two lowest bytes and reads them as a signed 16-bit value; higher bytes are
        // dropped. For 0x1234, h is 0x12 and l is 0x3400, giving 0x3412, returned as "13330"; for
        // 0x0080 the result 0x8000 is returned as "-32768".
        int h = (i >> 8) & 0x00FF;
        int l = (i << 8) & 0xFF00;
        int p = h | l;
        return String.valueOf((short) p);
    }


    public void setReconnectPending(boolean bool) {
        reconnectPending = bool;
    }

    public void connectToChat() {
        Logger.fatal(LOG_TAG, "[connectToChat]  : " + chatNet.IsRun());

        // reconnectPending becomes true when there is no manager or fewer than 10 attempts are
        // counted, false above 10, and stays as it is at exactly 10.
        if (chatManager == null) {
            reconnectPending = true;
        } else if (reconnectCount < 10) {
            reconnectPending = true;
        }

        if (reconnectCount > 10) {
            reconnectPending = false;
        }

        // A connection thread starts only when the network layer reports it is not running, so
        // repeat calls while connected start nothing.
        if (chatNet != null && !chatNet.IsRun()) {
            new Thread(new ConnectChatTask(this)).start();
        }
    }

    public void reconnectChat() {
        Logger.warning(LOG_TAG, "[reConnectChat]");
        closeChat();
        connectToChat();
        chatManager.enabled = false;
    }


    /**
     * Returns true only when the message equals the previous one, arrives at most 5 whole seconds
     * after it, and neither chatManager.dumbMode nor dumbActive is set. Example: "hi" at 0 s then
     * "hi" at 3 s gives td 3 and true; the same at 7 s gives false.
     */
    private boolean isRepeatedMessage(String message) {
        boolean repeated = false;
        long time = System.currentTimeMillis();

        if (TextUtils.equals("", lastMessage)) {
            this.lastMessage = message;
            if (lastMessageTime == 0) {
                this.lastMessageTime = time;
            }
        } else {
            if (TextUtils.equals(lastMessage, message)) {
                int td = (int) ((time - lastMessageTime) / 1000);
                if (td > 5 || chatManager.dumbMode || dumbActive) {
                    this.lastMessage = message;
                    this.lastMessageTime = time;
                } else {
                    this.lastMessage = message;
                    this.lastMessageTime = time;
                    repeated = true;
                }
            } else {
                this.lastMessage = message;
                this.lastMessageTime = time;
            }
        }
        return repeated;
    }

    public void sendMessage(String message, int tag, String color, String notify) {
        chatManager.addChatMessage(message, tag, color, notify);

    }

    /**
     * Teardown runs only while the manager reports a login, and it then clears that login so a
     * second synchronized call finds nothing to end; dirty, dumb state and iceMode are reset with
     * it.
     */
    public synchronized void closeChat() {
        Logger.warning(LOG_TAG, "[closeChat] IsOnLogin : " + chatManager.loggedIn);

        if (chatNet != null && chatManager.loggedIn) {
            Logger.warning(LOG_TAG, "closeChat() m_ndkChatNet.End(); --start--");
            chatNet.End();
            Logger.warning(LOG_TAG, "closeChat() m_ndkChatNet.End(); --end--");
            chatManager.loggedIn = false;
            chatManager.dirty = false;
            chatManager.dumbMode = false;
            chatManager.dumbCount = 0;
            iceMode = false;
        }
    }

    public void controlManager(String id, boolean enabled) {
        Logger.warning(LOG_TAG, "[controlManager] id : " + id + " / flag : " + enabled);

        chatNet.SetSubBj(id, enabled);
    }

    public int getChatMode() {
        return this.chatMode;
    }

    public boolean isScrollEnd() {
        return chatView.getIsScrollEnd();
    }

    public int getDumbCountdown() {
        return this.dumbCountdown;
    }

    public void setScrollLocked(boolean bool) {
        this.scrollLocked = bool;
    }

    public boolean getScrollLocked() {
        return this.scrollLocked;
    }

    public int getCurrentChatMode() {
        return this.chatMode;
    }

    public void setMeltMode() {
        Logger.warning(LOG_TAG, "[setMeltMode]  ");

        iceMode = false;
        chatManager.addMessage(context.getString(R.string.chat_mode_molt), 11);
    }

    public void setIceMode() {
        Logger.warning(LOG_TAG, "[setIceMode]  ");

        chatManager.addMessage(context.getString(R.string.chat_mode_ice), 11);
        iceMode = true;
    }

    public void setPollMode(int flag1, int flag2, int flag3) {
        Logger.warning(LOG_TAG, "[setPollMode]  ");

    }

    public void showToast(String msg, boolean flag) {

        // Posting to mainHandler lets callers on any thread show a toast; ShowToastTask runs on
        // the handler's Looper thread.
        mainHandler.post(new ShowToastTask(this, msg));
        Logger.warning(LOG_TAG, "[showAlertDialog] " + msg);
    }

    public void setDumbMode(int seconds) {
        Logger.warning(LOG_TAG, "[setDumbMode]  ");

        // Any running countdown is cancelled first so only the new DumbTimerTask stays posted, and
        // the countdown restarts from now.
        if (dumbActive) {
            stopDumbTimer();
        }
        startDumbTimer(seconds);
    }

    private void startDumbTimer(int seconds) {
        this.dumbActive = true;
        long time = System.currentTimeMillis();

        dumbTimer = new DumbTimerTask(this, time, seconds);

        dumbHandler.postDelayed(dumbTimer, 1000);
    }

    public void sendDumbFlag() {
        int userFlag = getUserFlagByName(chatManager.getLoginId());
        // Reads the current flags for the login id, combines them with 8 via Utils.addFlags and
        // sends the result.
        userFlag = Utils.addFlags(userFlag, 8);
        sendUserFlag(userFlag);
    }

    // flag sent as four little-endian bytes
    private void sendUserFlag(int flag) {
        // Example: 0x01020308 becomes {0x08, 0x03, 0x02, 0x01}; each cast keeps the low eight bits
        // of the shifted value.
        byte[] flagByte = {
                (byte) (flag),
                (byte) (flag >>> 8),
                (byte) (flag >>> 16),
                (byte) (flag >>> 24)};

        chatNet.SetUserFlag(flagByte);
    }

    public void stopDumbTimer() {
        this.dumbActive = false;

        if (dumbTimer != null && dumbHandler != null) {
            Logger.warning(LOG_TAG, "Dumb Timer Stop!!!!!!!!");
            dumbHandler.removeCallbacks(dumbTimer);
        }

        dumbCountdown = 0;
    }

    public void showForceExitToast(String message) {
        Logger.warning(LOG_TAG, "[forceStopClose]  msg : " + message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showBlindMessage(String msg, boolean enter) {
        Logger.warning(LOG_TAG, "[showBlindMsg]  msg : " + msg);

        // When enter is false the flag is sent at once; in both cases the blind timer starts, and
        // BlindTimerTask calls clearBlindMode after two minutes unless stopBlindTimer runs first.
        if (!enter) {
            int userFlag = getUserFlagByName(chatManager.getLoginId());
            userFlag = Utils.addFlags(userFlag, 8);
            sendUserFlag(userFlag);
        }

        startBlindTimer(enter);

    }

    public void startBlindTimer(boolean enter) {
        this.blindMode = true;
        long time = System.currentTimeMillis();

        blindTimer = new BlindTimerTask(this, time);

        blindHandler.postDelayed(blindTimer, 1000);

    }

    public void stopBlindTimer() {
        this.blindMode = false;
        if (blindTimer != null && blindHandler != null) {
            Logger.warning(LOG_TAG, "Blind Timer Stop!!!!!!!!");
            blindHandler.removeCallbacks(blindTimer);
        }
    }

    public void clearBlindMode() {

        // Called by BlindTimerTask when time is up: the timer stops first, then the flags are sent
        // as in sendDumbFlag.
        stopBlindTimer();
        int userFlag = getUserFlagByName(chatManager.getLoginId());
        userFlag = Utils.addFlags(userFlag, 8);
        sendUserFlag(userFlag);
    }

    public int getUserFlag(String id) {
        return chatNet.getUserFlag(id);
    }

    protected int getUserFlagByName(String id) {
        return chatNet.getUserFlag(id);
    }

    /**
     * -17 is ~0x10, so the masked byte differs from the original only when bit 4 of byte 2 is set;
     * arrays shorter than 3 give false, and a null array throws. Example: flag[2] = 0x10 masks to
     * 0, so the result is true.
     */
    public boolean isByte2Bit4Set(byte[] flag) {
        boolean isBlack = false;
        for (int i = 0; i < flag.length; ++i) {
            if (i == 2) {
                isBlack = (flag[i] != (byte) (flag[i] & -17)) ? true : false;
            }
        }

        return isBlack;
    }

    /**
     * -129 is ~0x80 and clears bit 7 of byte 1: for flag[1] = (byte) 0x80, -128 & -129 is -256,
     * which casts to 0, so the result is true.
     */
    public boolean isByte1Bit7Set(byte[] flag) {
        boolean isCons = false;
        for (int i = 0; i < flag.length; ++i) {
            if (i == 1) {
                isCons = (flag[i] != (byte) (flag[i] & -129)) ? true : false;
            }
        }
        return isCons;
    }

    public boolean isByte0Bit5Set(byte[] flag) {
        boolean isBest = false;
        for (int i = 0; i < flag.length; ++i) {
            if (i == 0) {
                isBest = (flag[i] != (byte) (flag[i] & -33)) ? true : false;
            }
        }
        return isBest;
    }

    /**
     * -2 is ~0x01, testing bit 0 of byte 1; unlike the other three checks, a null array returns
     * false instead of throwing.
     */
    public boolean isByte1Bit0Set(byte[] flag) {
        if (flag != null) {
            boolean isFan = false;
            for (int i = 0; i < flag.length; ++i) {
                if (i == 1) {
                    isFan = (flag[i] != (byte) (flag[i] & -2)) ? true : false;
                }
            }
            return isFan;
        }
        return false;
    }


}
