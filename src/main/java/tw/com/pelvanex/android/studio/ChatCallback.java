/*
 * Receives events from the native chat connection through NdkChatNet.ChatListener and turns them
 * into entries of a message list that the activity's chat adapter displays. Most callbacks do no
 * work themselves but post small Runnable tasks, through a Handler or runOnUiThread, so the list
 * and view change on those threads rather than inside the callback. addMessage appends a message
 * and schedules ChatTrimRunnable once the list passes bufferLimit, and refreshChat then pushes the
 * list to the adapter. A disconnect posts ChatDisconnectRunnable, which records a notice and
 * reconnects.
 */
package tw.com.pelvanex.android.studio;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.afreeca.player.NdkChatNet;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

public class ChatCallback
    implements NdkChatNet.ChatListener
{

    private static final String TAG = "StudioChatCallback";
    BroadcastBaseActivity activity;
    /**
     * Maximum number of messages to keep, read from the limit_chat_buffer integer resource.
     */
    int bufferLimit;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds this
     * callback, and that is where posted tasks run.
     */
    private Handler handler;
    /**
     * This list is shared with the chat view adapter through setItems.
     */
    final ArrayList messages;
    String userId;
    HashMap userMap;

    public ChatCallback(BroadcastBaseActivity chatactivity)
    {
        activity = null;
        handler = new Handler();
        messages = new ArrayList();
        userMap = new HashMap();
        bufferLimit = 0;
        userId = null;
        activity = chatactivity;
        bufferLimit = activity.getResources().getInteger(R.integer.limit_chat_buffer);
        userId = PreferenceHelper.getString(chatactivity, chatactivity.getString(R.string.pref_key_user_id));
    }

    private void postNotice(String message, int type)
    {
        handler.post(new PostMessageTask(this, type, message));
    }

    void addAndRefresh(ChatMessage chatmessage)
    {
        addMessage(chatmessage);
        refreshChat();
    }

    /**
     * Drops null messages and those with empty text. The size check runs before the append and
     * only while activity.chatEnabled is true. The trim goes through runOnUiThread and removes the
     * excess measured at check time, so with bufferLimit 100 and 101 stored messages, one oldest
     * message is removed.
     */
    void addMessage(ChatMessage chatmessage)
    {
        if(activity.chatEnabled)
        {
            int size = messages.size();
            if(size > bufferLimit)
                activity.runOnUiThread(new ChatTrimRunnable(this, size));
        }
        if(chatmessage != null && !TextUtils.isEmpty(chatmessage.message))
            messages.add(chatmessage);
    }

    public ArrayList getMessages()
    {
        return messages;
    }

    /**
     * Posts ChatRefreshRunnable to the UI thread; call it after addMessage so the new entry is
     * shown.
     */
    final void refreshChat()
    {
        activity.runOnUiThread(new ChatRefreshRunnable(this));
    }

    @Override
    public void onBalloon(String userId, String userName, String starCount)
    {
        handler.post(new StarSentTask(this, userId, userName, starCount));
    }

    @Override
    public void onChatUsers(int action, ArrayList users)
    {
        Logger.warning("StudioChatCallback", "onChatUser");
        handler.post(new UserJoinNotifier(this, users, action));
    }

    @Override
    public void onConnect()
    {
        Logger.warning("StudioChatCallback", "onConnect");
    }

    @Override
    public void onDirectChat(String s, String s1, String s2)
    {
    }

    @Override
    public void onDisconnect(int errorCode)
    {
        Logger.warning("StudioChatCallback", "onDisconnect");
        // Codes 101 and 102 are logged as receive and send failures, and any other code as a
        // select failure; every code leads to the same reconnect task.
        switch(errorCode)
        {
        default:
            Logger.warning("StudioChatCallback", "OnDisconnect(), fail to select");
            break;

        case 101:
            Logger.warning("StudioChatCallback", "OnDisconnect(), fail to recv");
            break;

        case 102:
            Logger.warning("StudioChatCallback", "OnDisconnect(), fail to send");
            break;
        }
        // Queued on the handler's thread instead of running inside this callback.
        handler.post(new ChatDisconnectRunnable(this));
    }

    @Override
    public void onDobaeInfo(int i, int j, int k)
    {
    }

    @Override
    public void onDumb(String s, String s1, int i, int j, String s2)
    {
    }

    @Override
    public void onDumbInfo(int i, int j, int k)
    {
    }

    @Override
    public void onError(int svc, int errorCode, String errorMsg)
    {
        Logger.warning("StudioChatCallback", (new StringBuilder("onError svc :")).append(svc).append(", code :").append(errorCode).append(", errorMsg :").append(errorMsg).toString());
        // Only -54 reaches the user, as a type 213 dialog whose "message" entry holds
        // chat_error_no_54; other codes are only logged above.
        switch(errorCode)
        {
        default:
            return;

        case -54: 
            Bundle bundle = new Bundle();
            bundle.putString("message", activity.getString(R.string.chat_error_no_54));
            activity.showStudioDialog(213, bundle);
            return;
        }
    }

    @Override
    public void onFanletter(String s, String s1, String s2)
    {
    }

    @Override
    public void onIceMode(boolean flag)
    {
    }

    @Override
    public void onJoinChannel(String s)
    {
        Logger.warning("StudioChatCallback", (new StringBuilder("onJoinCH : ")).append(s).toString());
        handler.post(new ChatLoginRunnable(this));
    }

    @Override
    public void onKick()
    {
    }

    @Override
    public void onLikeCount(int i, int j)
    {
    }

    @Override
    public void onLikeInfo(int i, int j, String s, String s1, String s2, String s3)
    {
    }

    @Override
    public void onLogin(String s)
    {
    }

    @Override
    public void onMobroadPause(int i)
    {
    }

    @Override
    public void onNickNameChanged(String s, String s1)
    {
    }

    @Override
    public void onNotice(String s, String s1)
    {
    }

    @Override
    public void onQuitChannel(String s)
    {
        Logger.warning("StudioChatCallback", (new StringBuilder("onQuitCH : ")).append(s).toString());
    }

    @Override
    public void onStarCoin(String userId, String userName, String starCount)
    {
        handler.post(new GlobalStarSentTask(this, userId, userName, starCount));
    }

    @Override
    public void onSubBj(String s, String s1, int i)
    {
    }

    @Override
    public void onUserFlag(String userId, String message, int userClass)
    {
        Logger.warning("StudioChatCallback", "onChatMsg");
        // userClass is not passed on; only the sender id and text reach SendUserMessageTask.
        handler.post(new SendUserMessageTask(this, userId, message));
    }

    @Override
    public void onUserFlagChanged(String s, String s1, int i)
    {
    }
}
