/*
 * Shows the chat view in its own floating system window. The user can move the window by dragging
 * the move button, or change its height by dragging the top container. init builds the window's
 * LayoutParams and adds the container to the WindowManager. After that, onTouch,
 * onConfigurationChange and setChatViewState all edit that one LayoutParams object and push it
 * back with updateViewLayout. ACTION_DOWN stores the touch start and window position and picks the
 * mode that later ACTION_MOVE events follow. Position is kept within bounds from
 * updateMaxPosition, and height is kept between minHeight and half the screen.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.studio.recordscreen.chat.ChatView;
import tw.com.pelvanex.android.utils.DisplayUtils;

public class ChatPopUpController implements OnTouchListener {
    private String TAG = "ScreenRecordCasterChatPopUpController";
    private Context context = null;
    private WindowManager windowManager = null;
    private LayoutParams layoutParams;
    private View rootView = null;
    private LinearLayout chatContainer = null;
    private ImageButton chatMoveButton = null;
    private RelativeLayout topContainer = null;

    /**
     * Raw finger coordinates and window position at ACTION_DOWN. Each move adds the finger's total
     * travel to these, instead of adding step by step.
     */
    private float touchStartRawX = 0;
    private float touchStartRawY = 0;
    private float startX = 0;
    private float startY = 0;

    private int downX = 0;
    private int resizedHeight = 0;
    /**
     * Screen height minus window height at ACTION_DOWN. Resizing offsets this by the finger's
     * vertical travel.
     */
    private int touchStartBottom;

    /**
     * Wide placeholder bounds, used until updateMaxPosition measures the display.
     */
    private static final int MAX_POSITION_OFFSET = 100000;

    int touchDownX = 0;
    int touchDownY = 0;

    int touchDownRawY = 0;
    int touchDownRawX = 0;

    private final int MIN_LEFT = 0;
    private final int MIN_TOP = 1;
    private final int MIN_RIGHT = 2;
    private final int MIN_BOTTOM = 3;

    /**
     * Stays 0 until the first ACTION_DOWN. It then becomes 1 for a drag from the move button or 2
     * for a resize from the top container, and UP and CANCEL leave it unchanged.
     */
    int touchMode = 0;

    private int margin = 10;

    /**
     * The bounds are symmetric around zero, so x and y are offsets that may be negative.
     */
    private int maxX = MAX_POSITION_OFFSET;
    private int maxY = MAX_POSITION_OFFSET;
    private int minX = -MAX_POSITION_OFFSET;
    private int minY = -MAX_POSITION_OFFSET;
    private int halfHeight = 0;
    private int minHeight = 0;

    private boolean chatVisible = false;

    private int orientation = 0;

    /**
     * This constructor builds no window. init must be called with the view before any other
     * method, since they all use the fields init sets.
     */
    public ChatPopUpController(Context context) {
        this.context = context;
    }

    public ChatPopUpController(Context context, View view) {
        this.context = context;
        init(view);
    }

    public void init(View view) {
        Logger.fatal(TAG, "[init]");
        rootView = view;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Bounds are measured before updateLayoutParams, because its y is computed from maxY.
        updateMaxPosition(0, 0);
        chatContainer = getChatContainer();
        topContainer = getTopContainer();
        topContainer.setOnTouchListener(this);
        chatMoveButton = getChatMoveButton();
        chatMoveButton.setOnTouchListener(this);

        // Both MATCH_PARENT sizes are replaced by updateLayoutParams just below.
        // FLAG_NOT_FOCUSABLE keeps key input going to other windows.
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        updateLayoutParams();
        chatContainer.setLayoutParams(layoutParams);
        windowManager.addView(chatContainer, layoutParams);
        // The window is added even when chat is off in the preferences. It is only hidden, so
        // setChatViewState can show it again later.
        if (ScreenRecordPrefs.isChatting(context) == false) {
            chatContainer.setVisibility(View.GONE);
            chatVisible = false;
        } else {
            chatVisible = true;
        }
    }

    /**
     * Recomputes the height limits and resets the window to minHeight. In rotation 0 or 180 the
     * width is (widthPixels / 2 - 20dp) * 2: for a 1080-pixel-wide screen at 3 pixels per dp that
     * is (540 - 60) * 2 = 960. In rotation 90 or 270 it uses 160dp instead of 20dp.
     */
    private void updateLayoutParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        halfHeight = metrics.heightPixels / 2;

        // This cast needs rootView to be a ChatView. Unlike the size getters below, no instanceof
        // check is made here.
        int bottomContainerHeight = ((ChatView) rootView).getBottomLayoutHeight();
        minHeight = ((ChatView) rootView).getTopLayoutHeight() + bottomContainerHeight + (int) context.getResources().getDimension(R.dimen.recordscreen_listview_height);

        if(rotation % 2 == 0) {
            layoutParams.width = (metrics.widthPixels / 2 - DisplayUtils.dpToPx(context, 20)) * 2;
        } else {
            layoutParams.width = (metrics.widthPixels / 2 - DisplayUtils.dpToPx(context, 160)) * 2;
        }
        layoutParams.height = minHeight;
        layoutParams.y = maxY - (layoutParams.height - DisplayUtils.dpToPx(context, 30));

        Logger.fatal(TAG, "[initParams] x : " + layoutParams.x + " / y : " + layoutParams.y + " / widthPixels : " + metrics.widthPixels + " / heightPixels : " + metrics.heightPixels);
    }

    /**
     * For a 1080 x 1920 display with margin 10, maxX = (1080 - 10) / 2 = 535 and maxY = (1920 -
     * 30) / 2 = 945. This gives x in -535..535 and y in -945..945.
     */
    private void updateMaxPosition(int w, int h) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        maxX = (metrics.widthPixels - margin) / 2;
        maxY = (metrics.heightPixels - (margin * 3)) / 2;
        minX = -maxX;
        minY = -maxY;
        Logger.fatal(TAG, "[setMaxPosition] : " + maxX + " / " + minX + " // " + maxY + " / " + minY);
    }

    /**
     * Does nothing before init has built the LayoutParams.
     */
    private void clampPosition() {
        if (layoutParams == null) {
            return;
        }
        if (layoutParams.x > maxX) layoutParams.x = maxX;
        if (layoutParams.y > maxY) layoutParams.y = maxY;
        if (layoutParams.x <= minX) layoutParams.x = minX;
        if (layoutParams.y <= minY) layoutParams.y = minY;
    }

    /**
     * 뷰의 w를 가져옵니다.
     */
    private int getImageWidth() {
        // Returns 0 instead of casting when rootView is not a ChatView.
        return (rootView instanceof ChatView)
                ? ((ChatView) rootView).getImgViewWidth()
                : 0;
    }

    /**
     * 뷰의 H를 가져옵니다.
     */
    private int getImageHeight() {
        return (rootView instanceof ChatView)
                ? ((ChatView) rootView).getImgViewHeight()
                : 0;
    }

    private ImageButton getChatMoveButton() {
        return ((ChatView) rootView).getChatMoveBtn();
    }

    /**
     * When rootView is not a ChatView the current field is returned, which is still null during
     * init.
     */
    public RelativeLayout getTopContainer() {
        return (rootView instanceof ChatView)
                ? ((ChatView) rootView).getTopContainerView() : topContainer;
    }

    public LinearLayout getChatContainer() {
        return (rootView instanceof ChatView)
                ? ((ChatView) rootView).getContanerView() : chatContainer;
    }

    /**
     * Recomputing the layout resets the height to minHeight, so a height set by dragging is lost
     * on a configuration change.
     */
    public void onConfigurationChange(int orientation) {
        Logger.warning(TAG, "[changeConfigurationChange]");
        this.orientation = orientation;

        updateMaxPosition(0, 0);
        updateLayoutParams();
        chatContainer.setLayoutParams(this.layoutParams);
        chatContainer.invalidate();
        windowManager.updateViewLayout(chatContainer, this.layoutParams);
    }

    public void setChatViewState(boolean state) {
        Logger.fatal(TAG, "[setChatViewStateChange] state : " + state + " / " + chatVisible);
        // Only a real change acts; asking for the current state writes nothing. Each change is
        // saved to the chatting preference.
        if (state == true && chatVisible == false) {
            chatContainer.setVisibility(View.VISIBLE);
            ScreenRecordPrefs.setChattingChk(context, true);
            chatVisible = state;
        } else if (state == false && chatVisible == true) {
            chatContainer.setVisibility(View.GONE);
            ScreenRecordPrefs.setChattingChk(context, false);
            chatVisible = state;
        }
    }

    public void removeChatView() {
        // Clearing windowManager makes a second call do nothing.
        if (windowManager != null) {
            windowManager.removeView(chatContainer);
            windowManager = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both touched views share this listener, and the view passed in on ACTION_DOWN decides
        // the mode.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 0
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;

                if(v == chatMoveButton) {
                    Logger.warning(TAG, "[onTouch] - DRAG");
                    touchMode = 1;
                } else if(v == topContainer) {
                    Logger.warning(TAG, "[onTouch] - ZOOM");
                    touchMode = 2;
                }

                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                touchStartBottom = metrics.heightPixels - layoutParams.height;
                break;

            case MotionEvent.ACTION_MOVE: // 2
                // Drag: the window moves by the finger's total travel since ACTION_DOWN. For
                // example, startX 100 with the finger 50 pixels to the right gives x = 150, which
                // is then clamped.
                if(touchMode == 1) {

                    Logger.warning(TAG, "[onTouch - MOVE] x: " + layoutParams.x + " / y :  " + layoutParams.y + " / width : " + layoutParams.width + " / height : " + layoutParams.height);
                    int deltaX = (int) (event.getRawX() - touchStartRawX);
                    int deltaY = (int) (event.getRawY() - touchStartRawY);
                    layoutParams.x = (int) (deltaX + startX);
                    layoutParams.y = (int) (deltaY + startY);
                    clampPosition();
                    chatContainer.setLayoutParams(layoutParams);
                    chatContainer.invalidate();
                    windowManager.updateViewLayout(chatContainer, layoutParams);
                } else if (touchMode == 2) {
                    // Resize: screen height minus downYPosition equals the start height minus the
                    // vertical travel. Moving the finger up 100 pixels on a 600-pixel window asks
                    // for 700 before the limits apply, and y shifts by the same travel.
                    int touchYPosition = (int) (event.getRawY() - touchStartRawY);
                    float rawY = event.getRawY();
                    float deltaY = rawY - touchStartRawY;
                    int downYPosition = touchStartBottom + (int) deltaY;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                    Logger.warning(TAG, "----------------------------------------");
                    Logger.warning(TAG, "[onTouch - ZOOM] y \t\t: " + touchYPosition);
                    Logger.warning(TAG, "[onTouch - ZOOM] rawY \t\t: " + rawY);
                    Logger.warning(TAG, "[onTouch - ZOOM] weightY \t: " + deltaY);
                    Logger.warning(TAG, "[onTouch - ZOOM] chatLayoutTopMargin \t: " + (downYPosition));
                    Logger.warning(TAG, "----------------------------------------");

                    resizedHeight = displayMetrics.heightPixels - downYPosition;

                    // 높이를 화면 절반과 최소 높이 사이로 제한
                    if (resizedHeight > halfHeight) {
                        resizedHeight = halfHeight;
                    } else if (resizedHeight < minHeight) {
                        resizedHeight = minHeight;
                    }

                    layoutParams.height = resizedHeight;

                    layoutParams.y = (int) (touchYPosition + startY);
                    Logger.fatal(TAG, "[onTouch - ZOOM] y: " + layoutParams.y + " / height : " + layoutParams.height + " / weightY :" + deltaY);

                    // Bounds are measured again before the shifted y is clamped.
                    updateMaxPosition(getImageWidth(), getImageHeight());
                    clampPosition();

                    chatContainer.setLayoutParams(layoutParams);
                    chatContainer.invalidate();
                    windowManager.updateViewLayout(chatContainer, layoutParams);
                }
                break;

            case MotionEvent.ACTION_UP: // 1
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true consumes every event, so the touched views do no further handling of it.
        return true;
    }
}
