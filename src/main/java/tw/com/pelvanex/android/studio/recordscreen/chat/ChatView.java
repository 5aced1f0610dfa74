/*
 * Builds the floating chat panel. initView inflates the chat layout, attaches a ChatAdapter over
 * chatList to the list view, and creates the ChatController. initIntentValues then reads the
 * server details from an Intent, and connectChatServer passes them and the callback to the
 * controller. ChatCallbackHandler replaces chatList on each update, ChatScrollListener toggles
 * scrollEnd and the transcript mode, ChatPreDrawListener records the container's size, and
 * ChatExitClickListener broadcasts the chat-off intent. These helper classes read and write
 * package-private fields such as chatList, adapter, chatListView, container and exitIntent, so
 * renaming or retyping those fields affects the whole package.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;

public class ChatView extends View
{
  public static int chatMode = 2;
  private AlertDialog chatInfoDialog;
  private LayoutInflater inflater = null;
  Context context = null;
  private ChatController chatController = null;
  ChatAdapter adapter = null;
  private String chatResult = null;
  private String chatKey = null;
  private String chatHost = null;
  private String chatPort = null;
  private String chatNo = null;
  private String chatBroadNo = null;
  private String chatTicket = null;
  private String userId = null;
  private String chatToken = null;
  private String userCookie = null;
  public interface MessageListener {
    void onMessageReceived(ChatMessage tcm);
  }
  /**
   * Also used by ChatExitClickListener for its log line.
   */
  String logTag = "ChatListFragmentView";

  private Intent intent = null;
  private LayoutInflater layoutInflater = null;
  /**
   * ChatPreDrawListener reads this container's measured size, getContanerView returns it, and
   * setImgViewAlpha changes its background.
   */
  LinearLayout container = null;
  private ImageButton sizeButton = null;
  private ImageButton moveButton = null;
  private LinearLayout infoLayout = null;
  private RelativeLayout topLayout = null;
  private RelativeLayout exitBtnLayout = null;
  private RelativeLayout moveBtnLayout = null;
  private View rootView = null;
  
  ListView chatListView = null;
  
  private ImageButton exitButton = null;// exit button
  
  private TextView viewerCount = null;// viewer count text
  private TextView recommendCount = null;// recommand count text
  
  /**
   * Builds the views and the controller but does not connect. initIntentValues must be called
   * later to supply the server details.
   */
  public ChatView(Context context) {
    super(context);
    this.context = context;
    initView();
    
  }
  
  public ChatView(Context context, Intent intent) {   
    super(context);
    this.context = context;
    this.intent = intent;
    initView();
    initIntentValues(intent); 
  }
  
  /**
   * ChatScrollListener sets this flag. It starts true, matching the ALWAYS_SCROLL transcript mode
   * that initView sets.
   */
  public boolean scrollEnd = true;
  
  /**
   * Closes the chat before emptying the list; chatController is set in initView, so this cannot
   * run before construction finishes.
   */
  public void clear(){
    chatController.closeChat();
    if(chatList != null) {
      chatList.clear();
    }
    // chatList is emptied in place, so if ChatCallbackHandler has installed a list received from
    // the controller, that same object is emptied too.
    adapter.setItems(chatList);
    adapter.notifyDataSetChanged();

  }
  public boolean getIsScrollEnd(){
    return scrollEnd;
  }
  
  public void initIntentValues(Intent intent){
    this.intent = intent;
    chatHost = intent.getStringExtra("chat_iP");
    // The int extras default to 0 and go through String.valueOf, so chatPort, chatNo and
    // chatBroadNo are never null afterwards. A missing extra becomes "0", and only a missing
    // chat_iP string fails the null check in connectChatServer.
    int chatPortInt = intent.getIntExtra("chat_port", 0);
    int chatNoInt = intent.getIntExtra("chat_no", 0);
    int chatBroadNoInt = intent.getIntExtra("chat_broadNo", 0);
    chatTicket = intent.getStringExtra("chat_ticket");
    userCookie = intent.getStringExtra("user_cookie");
    userId = intent.getStringExtra("user_id");
    chatPort = String.valueOf(chatPortInt);
    chatNo = String.valueOf(chatNoInt);
    chatBroadNo = String.valueOf(chatBroadNoInt);
    Logger.warning(logTag, "[initIntentValue]  mChat_result \t\t: "+chatResult);
    Logger.warning(logTag, "[initIntentValue]  mChat_host \t\t: "+chatHost);
    Logger.warning(logTag, "[initIntentValue]  mChat_port \t\t: "+chatPort);
    Logger.warning(logTag, "[initIntentValue]  mChat_chatNo \t: "+chatNo);
    Logger.warning(logTag, "[initIntentValue]  mUser_id \t\t: "+userId);
    Logger.warning(logTag, "[initIntentValue]  mChat_chatBroadNo : "+chatBroadNo);
    // The ticket and the cookie are logged only as null or masked, not as their values.
    Logger.warning(logTag, "[initIntentValue]  mChat_fanticket : "+(chatTicket == null ? "null" : "****"));
    Logger.warning(logTag, "[initIntentValue]  mUser_cookie \t: "+(userCookie == null ? "null" : "****"));
    // Must run after initView, which creates the chatController this call uses.
    connectChatServer();
  }
  
  /**
   * Field initializers such as this one, scrollEnd and callback run right after super(context) and
   * before the rest of the constructor body. So chatList and callback already exist when initView
   * and connectChatServer use them.
   */
  ArrayList chatList = new ArrayList();
  /**
   * Order matters: the adapter must be attached before the measuring calls below, and chatController
   * must exist before initIntentValues runs.
   */
  private void initView(){
    Logger.fatal(logTag, "[initView]");
    layoutInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = layoutInflater.inflate(R.layout.recordscreen_chat_screen_recode, null);
    
    container =  (LinearLayout)rootView.findViewById(R.id.screen_chat_container);
    infoLayout = (LinearLayout)rootView.findViewById(R.id.screen_chat_info_layout);
    topLayout = (RelativeLayout)rootView.findViewById(R.id.screen_chat_btn_layout);
    sizeButton = (ImageButton)rootView.findViewById(R.id.screen_chat_size_btn_layout);
    exitBtnLayout = (RelativeLayout)rootView.findViewById(R.id.screen_chat_exit_btn_layout);
    moveBtnLayout = (RelativeLayout)rootView.findViewById(R.id.screen_chat_move_btn_layout);
    moveButton = (ImageButton)rootView.findViewById(R.id.screen_chat_move_btn);
    viewerCount = (TextView)rootView.findViewById(R.id.screen_viewer_cnt_txt);
    recommendCount = (TextView)rootView.findViewById(R.id.screen_recommend_cnt_txt);
    
    exitButton = (ImageButton)rootView.findViewById(R.id.screen_chat_exit_btn);
    exitButton.setOnClickListener(new ChatExitClickListener(this));
    
    chatListView = (ListView)rootView.findViewById(R.id.screen_chat_listview);
    chatListView.setSelector(R.drawable.selector_player_chat_row);  
    chatListView.setDividerHeight(0);    
    chatListView.setFooterDividersEnabled(false);
    chatListView.setHeaderDividersEnabled(false);
    chatListView.setSmoothScrollbarEnabled(true);
    chatListView.setDrawSelectorOnTop(false);
    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    adapter = new ChatAdapter(context, chatList);
    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    chatListView.setOnScrollListener(new ChatScrollListener(this));
    chatListView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    
    chatController = new ChatController(context, this);
    // This listener is not removed in this class, so imgViewWidth and imgViewHeight are refreshed
    // before each draw of the container, not only the first.
    container.getViewTreeObserver().addOnPreDrawListener(new ChatPreDrawListener(this));
    // chatList is still empty here and rootView has no parent, so these calls measure with
    // unspecified specs, and their results are only logged.
    calculateHeight(chatListView);
    getListViewHeight();
    getTopLayoutHeight();
    getBottomLayoutHeight();
  }

  /**
   * The controller receives this handler through setChatListener in connectChatServer, and from
   * then on list updates reach chatList and the adapter.
   */
  public ChatManager.ChatListCallback callback = new ChatCallbackHandler(this);  
  private void handleMessage(String original_userName, String original_userNickName , ChatMessage msg){
  }
  
  /**
   * If chatHost is null, the user sees only a toast, and no chat info or listener is handed to the
   * controller from here.
   */
  private void  connectChatServer(){
    Logger.fatal(logTag, "[connectChatServer]");
    if(chatHost != null && chatPort != null && chatNo != null)
    {
      chatController.setChatInfo(chatHost, chatPort, chatNo, userId, chatTicket,userCookie);
      chatController.setChatListener(callback);
    } else {
      Toast.makeText(context, context.getString(R.string.chat_exception_connect_server), Toast.LENGTH_LONG).show();
    }
  }
  
  public void setDialogHelper(DialogHelper dialogHelper) {
    this.dialogHelper = dialogHelper;
  }
  
  private DialogHelper dialogHelper = null;
  
  /**
   * Drawable alpha runs from 0 to 255. The float is truncated, so 127.9 becomes 127, and values
   * outside that range are passed on unchanged.
   */
  public void setImgViewAlpha(float alpha){
      container.getBackground().setAlpha((int)alpha);   
  }
  
  /**
   * Stays 0 until ChatPreDrawListener has run once.
   */
  public int getImgViewHeight(){
    return imgViewHeight;
  }
  
  public int getImgViewWidth(){
    return imgViewWidth;
  } 
  
  public LinearLayout getContanerView(){
    return container;
    
  }
  
  public RelativeLayout getTopContainerView(){
    return topLayout;
    
  }
  int imgViewWidth = 0;
  int imgViewHeight = 0;
  
  /**
   * ChatExitClickListener creates this on demand and sets it back to null after each broadcast.
   */
  Intent exitIntent = null;
/**
   * 리스트뷰 높이 재는 함수 
   */

  private int calculateHeight( ListView mListView ){
    
    // Asks the adapter for a fresh row at each position (convertView null), measures it without
    // limits, and adds the divider height once per row. For example, three 40px rows with the
    // divider height of 0 set in initView give 120.
    int intTotalHeight = 0;
    int intChildCounts = 0;
    intChildCounts = mListView.getCount();
    for( int intIndex = 0; intIndex < intChildCounts; intIndex++ ){
      View listItem = mListView.getAdapter().getView(intIndex, null, mListView);
      listItem.measure( MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      intTotalHeight += listItem.getMeasuredHeight();  
    }


    int intDividerHeight = mListView.getDividerHeight() * intChildCounts;
    int height = intTotalHeight+intDividerHeight;
    Logger.warning("Test", "[calculateHeight] height : "+height);
    return height;
}
  public int getListViewHeight(){
    int height = 0;
    // Measuring with UNSPECIFIED makes the view report its natural height. The call also
    // overwrites the view's measured size until the next layout pass.
    chatListView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    height = chatListView.getMeasuredHeight();
    Logger.fatal("Test", "[getListViewHeight] height : "+height);
    return height;
  }
  
  public int getTopLayoutHeight(){
    int height = 0;
    // Same unconstrained measurement as getListViewHeight, applied to the top button bar.
    topLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    height = topLayout.getMeasuredHeight();
    Logger.fatal("Test", "[getTopLayoutHeight] height : "+height);
    return height;
  }

  public int getBottomLayoutHeight(){
    int height = 0;
    // Same unconstrained measurement, applied to the info layout that holds the viewer and
    // recommend counts.
    infoLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    height = infoLayout.getMeasuredHeight();
    Logger.fatal("Test", "[getBottomLayoutHeight] height : "+height);
    return height;
  }
  public TextView getViwerCnt(){
    return viewerCount;
  }
  public TextView getRecommandCnt(){
    return recommendCount;
  }
  public ImageButton getChatMoveBtn(){
    return moveButton;
  }
}
