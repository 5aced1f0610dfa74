/*
 * Owns the floating overlay for screen recording: a draggable menu window and an arc button
 * window, both added to the WindowManager with one LayoutParams object. The constructor inflates,
 * wires and attaches both windows at once. IconTouchListener writes the drag anchors and calls
 * arrangeByPosition and toggleMenu, which snap the window to an edge or corner and re-add the
 * windows through refreshViews. Arc button clicks update ScreenRecordPrefs and send broadcasts
 * with the ScreenRecordCasterUIActivity.actionPrefix action. The camera button is guarded by a
 * two-second countdown run by LimitTimeRunnable on mHandler.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvanex.arclayout.ArcLayout;
import com.pelvanex.arclayout.ArcPosition;

import java.util.ArrayList;
import java.util.List;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

public class ScreenRecordIconPopUpController implements OnClickListener {
    String TAG = "ScreenRecordIconPopUpController";

    /**
     * The touch listener, centerWindow and moveWindowTo all write x and y here, and both windows
     * are added and updated with this one object.
     */
    WindowManager.LayoutParams mParams;
    WindowManager mWindowManager = null;
    private LayoutInflater mInflater;
    private View mSetView; // SettingView
    private View mArcButtonView; // Menu Button
    LinearLayout mMenuLayout = null; // MenuLayout

    private LinearLayout mFabLayout;
    private LinearLayout.LayoutParams mFabLayoutParams;

    private LinearLayout.LayoutParams mArcLayoutParams;


    private ImageView mFabButton;
    private ArcLayout mArcLayout;
    private Button mSoundButton;
    private Button mCameraButton;
    private Button mStopButton;

    private LinearLayout mTimeLayout;
    private ImageView mIvTimeState;

    private Context mContext = null;
    /**
     * These are the drag anchors, meaning the raw touch point and window position at the last
     * press with the menu closed; moveWindowTo also computes from them. All four stay 0 until the
     * first such press.
     */
    float mInitX = 0f;
    float mInitY = 0f;
    float mInitIconX = 0f;
    float mInitIconY = 0f;
    int mState_A = 0;
    int mState_B = 0;
    int mState_C = 0;
    int mState_D = 0;


    /**
     * This sentinel is the starting value of the screen size and edge bounds until
     * updateScreenBounds replaces them.
     */
    private static final int INVALID_POSITION = 100000;
    static final int CLICK_TIME_MS = 200;

    float scaleX = 1;
    float scaleY = 1;
    /**
     * This is the time of the last ACTION_DOWN in epoch milliseconds, compared on ACTION_UP to
     * tell a click from a drag.
     */
    long lastTouchTime; // 마지막으로 터치 이벤트 발생한 시간

    private int mMargin = 10;
    private final int ARC_RADIUS = 20;

    private int mLeftBound_x = -INVALID_POSITION;
    private int mTopBound_y = -INVALID_POSITION;

    private Intent mIntent = null;
    private Toast mToast = null;

    boolean mIsMenuOpen = false; // if Menu open & close?

    private TextView mTvTime;

    private boolean mAddView = false;

    private int mOrientation = 0; // Configuration value

    private boolean mRotate = false;

    /**
     * mIsTimer stays true from startTimer until stopTimer or a camera-off click, and while it is
     * true camera-on clicks are ignored.
     */
    boolean mIsTimer = false; // Timer State
    private final int PRE_START_TIME = 2;
    int mCurrentTime = PRE_START_TIME;
    Handler mHandler = new Handler();
    private Runnable mTimerRunnable = new LimitTimeRunnable(this);

    /**
     * Everything is attached during construction, so the context must be able to supply the window
     * and inflater services and allow overlay windows.
     */
    public ScreenRecordIconPopUpController(Context context,
                                           LinearLayout layout) {
        mContext = context;
        attachViews();
    }

    public void attachViews() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSetView = mInflater.inflate(R.layout.recordscreen_ati_setting_view, null);

        // This runs before the menu is measured and always with 0 x 0, so the bounds assume an
        // empty menu. With a margin of 10, the left bound is 10 and the top bound is 30.
        updateScreenBounds(0, 0);

        mMenuLayout = (LinearLayout) mSetView.findViewById(R.id.menu_layout);
        mFabLayout = (LinearLayout) mSetView.findViewById(R.id.fab_layout);
        mTvTime = (TextView) mSetView.findViewById(R.id.time_txt);
        mTimeLayout = (LinearLayout) mSetView.findViewById(R.id.time_layout);
        mIvTimeState = (ImageView) mSetView.findViewById(R.id.time_live);

        mFabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mArcLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mFabLayout.setOrientation(LinearLayout.VERTICAL);
        mFabLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mFabLayout.setLayoutParams(mFabLayoutParams);

        mFabButton = (ImageView) mSetView.findViewById(R.id.fab);
        createArcMenu();

        // set FocusableMode
        mMenuLayout.setFocusable(true);
        // Drags and short taps on the menu window are handled by IconTouchListener, which reads
        // and writes this controller's fields directly.
        mMenuLayout.setOnTouchListener(new IconTouchListener(this));

        // TYPE_PHONE places the views in an overlay above other apps, and FLAG_NOT_FOCUSABLE
        // leaves key input with whatever window is behind.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // The position must be set before addView. The menu is unmeasured at this point, so its
        // width and height read as 0 and the window starts at half the display size.
        this.centerWindow();
        mWindowManager.addView(mArcButtonView, mParams); // Button View ADD
        // The arc button window is added first and the menu window second, the same order
        // refreshViews uses.
        mWindowManager.addView(mMenuLayout, mParams); // Menu Layout ADD

        // This flag records whether both windows are attached. setMenuViewState uses it to avoid
        // adding or removing twice, and onConfigurationChanged does nothing while it is false.
        mAddView = true;
    }

    /**
     * After a rotation this restores the default closed layout: bottom-right arc, bounds
     * recomputed for the new display size, window moved toward the bottom-right corner and arc
     * hidden.
     */
    public void onConfigurationChanged(int orientation) {
        Logger.debug(TAG, "[changeConfigurationChange]");
        mOrientation = orientation;

        if (mAddView == true) {
            centerWindow();

            mFabLayout.setOrientation(LinearLayout.VERTICAL);
            mFabLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            mFabLayout.setLayoutParams(mFabLayoutParams);

            mArcLayout.setAxisRadius(dpToPx(130));
            mArcLayout.setArc(ArcPosition.BOTTOM_RIGHT);

            // The screen size is re-read here so that moveWindowTo below targets the rotated
            // display's corner and not the old one.
            updateScreenBounds(0, 0);
            moveWindowTo(mScreenWidth, mScreenHeight);
            refreshViews();

            mFabButton.setBackgroundResource(R.drawable.selector_btn_menu_ati);
            mFabButton.setContentDescription(mContext.getString(R.string.description_ati_menu));

            mArcLayout.setVisibility(View.GONE);

            mIsMenuOpen = false;
        }
    }

    /**
     * Example: on a 1080 x 1920 display with a 200 x 200 menu, the window goes to (440, 860). With
     * an unmeasured menu it goes to (540, 960).
     */
    private void centerWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        mParams.x = (dm.widthPixels - this.getMenuWidth()) / 2;
        mParams.y = (dm.heightPixels - this.getMenuHeight()) / 2;
    }

    public TextView getTimeText() {
        return mTvTime;
    }

    public LinearLayout getTimeLayout() {
        return mTimeLayout;
    }

    /**
     * Only direct children of the arc layout get this controller as their click listener, so their
     * clicks reach onClick and then handleButtonClick.
     */
    void createArcMenu() {
        mArcButtonView = mInflater.inflate(R.layout.recordscreen_arc_button, null);
        mArcLayout = (ArcLayout) mArcButtonView.findViewById(R.id.arc_layout);
        mSoundButton = (Button) mArcButtonView.findViewById(R.id.sound_btn);
        mCameraButton = (Button) mArcButtonView.findViewById(R.id.camera_btn);
        mStopButton = (Button) mArcButtonView.findViewById(R.id.menu_end_btn);

        mArcLayout.setArc(ArcPosition.BOTTOM_RIGHT);

        for (int i = 0, size = mArcLayout.getChildCount(); i < size; i++) {
            mArcLayout.getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * The release point picks a layout. If it is in the middle third of the height, the window
     * snaps to the left or right edge at mid-height with a short radius. Otherwise the quadrant
     * picks a corner with a longer radius. The band is tested first. Example with a 1070 x 1910
     * usable screen: the band is y in (636, 1273), so a release at (200, 900) goes to the left
     * edge and (900, 1500) goes to the bottom-right corner. An x exactly equal to half the width
     * matches no branch, and nothing moves.
     */
    void arrangeByPosition(int x, int y) {
        if (x < mScreenWidth / 2 && (y > mScreenHeight / 3 && y < mScreenHeight * 2 / 3)) {
            mFabLayout.setOrientation(LinearLayout.HORIZONTAL);
            mFabLayout.setGravity(Gravity.LEFT);
            mFabLayout.setLayoutParams(mFabLayoutParams);

            mArcLayout.setAxisRadius(dpToPx(85));
            // Left-side arcs pass !mRotate and right-side arcs pass mRotate, so the two sides get
            // opposite sweep directions.
            mArcLayout.setReverseAngle(!mRotate);
            mArcLayout.setArc(ArcPosition.LEFT);

            // 아크 메뉴 Margin 설정하기.
            mArcLayoutParams.leftMargin = 100;
            mArcLayout.setLayoutParams(mArcLayoutParams);

            moveWindowTo(mLeftBound_x, mScreenHeight / 2);
        } else if (x > mScreenWidth / 2 && (y > mScreenHeight / 3 && y < mScreenHeight * 2 / 3)) {
            mFabLayout.setOrientation(LinearLayout.HORIZONTAL);
            mFabLayout.setGravity(Gravity.RIGHT);
            mFabLayout.setLayoutParams(mFabLayoutParams);

            mArcLayout.setAxisRadius(dpToPx(85));
            mArcLayout.setReverseAngle(mRotate);

            mArcLayout.setArc(ArcPosition.RIGHT);

            mArcLayoutParams.rightMargin = 100;

            mArcLayout.setLayoutParams(mArcLayoutParams);

            moveWindowTo(mScreenWidth, mScreenHeight / 2);
        } else if (x < mScreenWidth / 2 && y > mScreenHeight / 2) {
            mFabLayout.setOrientation(LinearLayout.VERTICAL);
            mFabLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            mFabLayout.setLayoutParams(mFabLayoutParams);


            mArcLayout.setAxisRadius(dpToPx(130));
            mArcLayout.setReverseAngle(!mRotate);
            mArcLayout.setArc(ArcPosition.BOTTOM_LEFT);

            mArcLayoutParams.leftMargin = 0;

            mArcLayout.setLayoutParams(mArcLayoutParams);

            moveWindowTo(mLeftBound_x, mScreenHeight);
        } else if (x > mScreenWidth / 2 && y > mScreenHeight / 2) {
            mFabLayout.setOrientation(LinearLayout.VERTICAL);
            mFabLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            mFabLayout.setLayoutParams(mFabLayoutParams);

            mArcLayout.setAxisRadius(dpToPx(130));
            mArcLayout.setReverseAngle(mRotate);

            mArcLayout.setArc(ArcPosition.BOTTOM_RIGHT);

            mArcLayoutParams.rightMargin = 0;

            mArcLayout.setLayoutParams(mArcLayoutParams);

            moveWindowTo(mScreenWidth, mScreenHeight);
        } else if (x < mScreenWidth / 2 && y < mScreenHeight / 2) {
            mFabLayout.setOrientation(LinearLayout.VERTICAL);
            mFabLayout.setGravity(Gravity.TOP | Gravity.LEFT);
            mFabLayout.setLayoutParams(mFabLayoutParams);

            mArcLayout.setAxisRadius(dpToPx(130));
            mArcLayout.setReverseAngle(!mRotate);
            mArcLayout.setArc(ArcPosition.TOP_LEFT);

            mArcLayoutParams.leftMargin = 0;

            mArcLayout.setLayoutParams(mArcLayoutParams);

            moveWindowTo(mLeftBound_x, mTopBound_y);
        } else if (x > mScreenWidth / 2 && y < mScreenHeight / 2) {
            mFabLayout.setOrientation(LinearLayout.VERTICAL);
            mFabLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
            mFabLayout.setLayoutParams(mFabLayoutParams);

            mArcLayout.setAxisRadius(dpToPx(130));
            mArcLayout.setReverseAngle(mRotate);
            mArcLayout.setArc(ArcPosition.TOP_RIGHT);

            mArcLayoutParams.rightMargin = 0;

            mArcLayout.setLayoutParams(mArcLayoutParams);

            moveWindowTo(mScreenWidth, mTopBound_y);
        }
    }

    /**
     * The result is truncated to an int. At a density of 2.0, 130 dp gives 260 px, and at 1.5, 85
     * dp gives 127 px.
     */
    public int dpToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, mContext.getResources().getDisplayMetrics());
    }

    /**
     * The window is offset by the same amount that would carry the last press point to (ax, ay).
     * Example: pressed at (900, 1500) with the window at (700, 1300), a target of (1070, 1910)
     * gives 1070 - 900 + 700 = 870 and 1910 - 1500 + 1300 = 1710. With all anchors still 0, the
     * window goes to (ax, ay) itself.
     */
    void moveWindowTo(int ax, int ay) {
        int x = ax - (int) mInitX;
        int y = ay - (int) mInitY;

        mParams.x = (int) (x + mInitIconX);
        mParams.y = (int) (y + mInitIconY);

        // Only the menu window is updated here. The arc button window picks up the current mParams
        // when refreshViews re-adds it.
        mMenuLayout.setLayoutParams(mParams);
        mMenuLayout.invalidate();
        mWindowManager.updateViewLayout(mMenuLayout, mParams);
    }

    private int mScreenWidth = INVALID_POSITION;
    private int mScreenHeight = INVALID_POSITION;

    /**
     * The usable size is the display minus the margin on each axis. For example, 1080 x 1920 gives
     * 1070 x 1910, and the left and top bounds shrink by the menu size that is passed in.
     */
    private void updateScreenBounds(int menuWidth, int menuHeight) {
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels - mMargin;
        mScreenHeight = dm.heightPixels - mMargin;

        mLeftBound_x = mMargin - menuWidth;
        mTopBound_y = (mMargin * 3) - menuHeight;
    }

    /**
     * This returns 0 when the layout is null or has not been measured yet, which is the case
     * during attachViews.
     */
    private int getMenuWidth() {
        return mMenuLayout != null ? mMenuLayout.getMeasuredWidth() : 0;
    }

    private int getMenuHeight() {
        return mMenuLayout != null ? mMenuLayout.getMeasuredHeight() : 0;
    }

    public LinearLayout getMenuLayout() {
        return mMenuLayout;
    }

    /***
     * Remove Mainview
     */
    public void destroyView() {
        Logger.debug(TAG, "[destroyView] ");
        if (mWindowManager != null) {
            mWindowManager.removeView(mMenuLayout); // Setting View Remove
            mWindowManager.removeView(mArcButtonView); // Setting Button Remove
        }
        mIsMenuOpen = false;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(TAG, "[onClick] ");
        if (v.getId() == R.id.fab) {
            toggleMenu(v);
        } else if (v instanceof Button) {
            handleButtonClick((Button) v);
        }
    }

    /*****************************************************************************************
     *                                   Click Button
     ******************************************************************************************/
    // Menu button Clicked
    void toggleMenu(View v) {
        if (v.isSelected()) {
            mIsMenuOpen = false;

            hideMenu();
        } else {
            showMenu();
            mIsMenuOpen = true;
        }
        v.setSelected(!v.isSelected());
    }

    // ---------------------------------- Menu Button Click ---------------------------------
    private void showMenu() {
        Logger.fatal(TAG, "[showMenu]");

        List<Animator> animList = new ArrayList<Animator>();

        // FabButton changed Icon
        refreshViews();
        mFabButton.setBackgroundResource(R.drawable.selector_menu_back);
        mFabButton.setContentDescription(mContext.getString(R.string.description_ati_menu_off));

        if (ScreenRecordPrefs.isSound(mContext)) { // 사운드 설정 ON 일 경우
            mSoundButton.setBackgroundResource(R.drawable.selector_sound_on);
            mSoundButton.setContentDescription(mContext.getString(R.string.description_ati_sound_off));
        } else {
            mSoundButton.setBackgroundResource(R.drawable.selector_sound_off);
            mSoundButton.setContentDescription(mContext.getString(R.string.description_ati_sound_on));
        }

        if (ScreenRecordPrefs.isCamera(mContext)) {// 카메라 설정 ON 일 경우
            mCameraButton.setBackgroundResource(R.drawable.selector_camera_on);
            mCameraButton.setContentDescription(mContext.getString(R.string.description_ati_camera_off));
        } else {
            mCameraButton.setBackgroundResource(R.drawable.selector_camera_off);
            mCameraButton.setContentDescription(mContext.getString(R.string.description_ati_camera_on));
        }

        if (ScreenRecordPrefs.isBroadcast(mContext)) {
            mStopButton.setBackgroundResource(R.drawable.selector_menu_end_on);
            mStopButton.setContentDescription(mContext.getString(R.string.description_ati_stop_on));
            mStopButton.setClickable(true);
        } else {
            mStopButton.setBackgroundResource(R.drawable.bt_menu_end_d);
            mStopButton.setContentDescription(mContext.getString(R.string.description_ati_stop_off));
            mStopButton.setClickable(false);
        }
        mArcLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The view is drawn at the fab's spot through translation, with its rotation cleared. Example:
     * a fab at x = 300 and a view at x = 100 give translationX 200.
     */
    private Animator createFabReturnAnimator(View view) {
        float transDiffX = mFabButton.getX() - view.getX();
        float transDiffY = mFabButton.getY() - view.getY();
        view.setRotation(0);
        view.setTranslationX(transDiffX);
        view.setTranslationY(transDiffY);

        return ObjectAnimator.ofPropertyValuesHolder();
    }

    /**
     * This is the reverse of showMenu: the windows are re-added, the fab gets its menu icon back
     * and the arc is hidden.
     */
    private void hideMenu() {
        Logger.fatal("Test", "[hideMenu]");

        List<Animator> animList = new ArrayList<Animator>();

        // FabButton changed Icon
        refreshViews();
        mFabButton.setBackgroundResource(R.drawable.selector_btn_menu_ati);
        mFabButton.setContentDescription(mContext.getString(R.string.description_ati_menu));

        mArcLayout.setVisibility(View.GONE);
    }

    /**
     * MenuAnimatorListener clears the view's translation when the returned animator ends.
     */
    private Animator createRevealAnimator(View view) {
        float transDiffX = mFabButton.getX() - view.getX();
        float transDiffY = mFabButton.getY() - view.getY();

        Animator animator = ObjectAnimator.ofPropertyValuesHolder();

        animator.addListener(new MenuAnimatorListener(this, view));
        return animator;
    }

    // Arc Menu Button click!!
    private void handleButtonClick(Button btn) {
        if (btn.getId() == R.id.set_btn) { // Setting Button Click!
            Logger.debug(TAG, "Clicked set_btn");
            if (mIntent == null) {
                mIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
            }
            mIntent.putExtra("intent.event.setting_on", true);
            mContext.sendBroadcast(mIntent);
            mIntent = null;

        } else if (btn.getId() == R.id.sound_btn) { // Sound Setting Button Click!
            Logger.debug(TAG, "Clicked sound_btn");
            if (mIntent == null) {
                mIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
            }

            // The sound extra is true in both directions, so the new on or off value is carried
            // only by ScreenRecordPrefs.
            if (!ScreenRecordPrefs.isSound(mContext)) {
                mSoundButton.setBackgroundResource(R.drawable.selector_sound_on);
                mSoundButton.setContentDescription(mContext.getString(R.string.description_ati_sound_off));
                mIntent.putExtra("intent.event.menu.sound", true);
                ScreenRecordPrefs.setSound(mContext, true);
            } else {
                mSoundButton.setBackgroundResource(R.drawable.selector_sound_off);
                mSoundButton.setContentDescription(mContext.getString(R.string.description_ati_sound_on));
                mIntent.putExtra("intent.event.menu.sound", true);
                ScreenRecordPrefs.setSound(mContext, false);
            }

            mContext.sendBroadcast(mIntent);
            mIntent = null;

        } else if (btn.getId() == R.id.camera_btn) { // Camera Setting Button Click!
            Logger.debug(TAG, "Clicked camera_btn");
            if (mIntent != null) {
                mIntent = null;
            }
            if (mIntent == null) {
                mIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
            }

            // Turning the camera off sends camera_off and clears the timer flag. Turning it on is
            // ignored while the countdown runs. Otherwise the countdown starts before the camera
            // check, so a tap at 0 s blocks taps until about 2 s later even when the check fails
            // and only the toast is shown.
            if (ScreenRecordPrefs.isCamera(mContext)) { // when Camera ON, Camera OFF!
                mIsTimer = false;
                mIntent.putExtra("intent.event.camera_off", true);
            } else {
                if(isTimerRunning()) {
                    return;
                }
                startTimer(); // Start Timer!!

                if (!hasFrontCamera()) {
                    Toast.makeText(mContext, "다른 카메라가 동작시 카메라를 열 수 없습니다.", Toast.LENGTH_LONG).show();
                    return;
                }
                mIntent.putExtra("intent.event.camera_on", true);
            }

            mContext.sendBroadcast(mIntent);
            mIntent = null;

        } else if (btn.getId() == R.id.menu_end_btn) { // Broadcast End Button Click!
            // While the broadcast pref is off, this button does nothing and sends no intent.
            if (ScreenRecordPrefs.isBroadcast(mContext)) { // Broadcast End (Broadcast Setting)
                mStopButton.setBackgroundResource(R.drawable.bt_menu_end_d);

                if (mIntent == null) {
                    mIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
                }
                mIntent.putExtra("intent.event.end", true);

                mContext.sendBroadcast(mIntent);
                mIntent = null;
            }
        }
    }

    /**
     * The countdown starts at 2, and the first LimitTimeRunnable tick comes one second later.
     */
    private void startTimer() {
        Logger.debug(TAG, "[startTimer]");
        mIsTimer = true;
        mCurrentTime = PRE_START_TIME;
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    /**
     * Removing the callbacks drops any pending tick. LimitTimeRunnable calls this itself when the
     * count reaches 0.
     */
    final void stopTimer() {
        Logger.debug(TAG, "[stopTimer]");
        if (mTimerRunnable != null) {
            mCurrentTime = 0;
            mIsTimer = false;

            mHandler.removeCallbacks(mTimerRunnable);
        }
    }

    private boolean isTimerRunning() {
        Logger.debug(TAG, "[checkTimer]");
        return mIsTimer;
    }

    /**
     * Only the icon, description and pref change here, and no broadcast is sent.
     */
    public void setCameraState(boolean state) {
        if (state) {
            mCameraButton.setBackgroundResource(R.drawable.selector_camera_on);
            mCameraButton.setContentDescription(mContext.getString(R.string.description_ati_camera_off));
            ScreenRecordPrefs.setCamera(mContext, true);
        } else {
            mCameraButton.setBackgroundResource(R.drawable.selector_camera_off);
            mCameraButton.setContentDescription(mContext.getString(R.string.description_ati_camera_on));
            ScreenRecordPrefs.setCamera(mContext, false);
        }
    }

    /**
     * Windows are added only on a change from hidden to shown and removed only on the reverse, so
     * repeated calls with the same value do not add or remove twice. The broadcast state still
     * updates the live or paused icon and enables the stop button except in standby or init.
     */
    public void setMenuViewState(boolean shown, int broadcastState) {
        Logger.debug(TAG, "[setMenuViewStateChange] state : " + shown + " / type : " + broadcastState);
        if (shown && !mAddView) { // AddView
            mWindowManager.addView(mArcButtonView, mParams);
            mWindowManager.addView(mMenuLayout, mParams);
            mAddView = shown;
        } else if (!shown && mAddView) { // Remove View
            mWindowManager.removeView(mMenuLayout);
            mWindowManager.removeView(mArcButtonView);
            mAddView = shown;
        }

        if (broadcastState == RecordScreenPopUpController.STATE_PAUSED) {
            mIvTimeState.setBackgroundResource(R.drawable.ic_time_pause);
        } else {
            mIvTimeState.setBackgroundResource(R.drawable.ic_time_live);
        }


        if (broadcastState == RecordScreenPopUpController.STATE_STANDBY || broadcastState == RecordScreenPopUpController.STATE_INIT) { // 대기상태, 송출 상태
            mStopButton.setBackgroundResource(R.drawable.bt_menu_end_d);
            mStopButton.setContentDescription(mContext.getString(R.string.description_ati_stop_off));
            mStopButton.setClickable(false);
        } else {
            mStopButton.setBackgroundResource(R.drawable.selector_menu_end_on);
            mStopButton.setContentDescription(mContext.getString(R.string.description_ati_stop_on));
            mStopButton.setClickable(true);

        }
        mStopButton.invalidate();
    }


    /**
     * This forces sound off the same way the sound button does, including the pref write and the
     * broadcast, whatever the current state is.
     */
    public void setSoundOff() {
        if (mIntent == null) {
            mIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
        }
        mSoundButton.setBackgroundResource(R.drawable.selector_sound_off);
        mSoundButton.setContentDescription(mContext.getString(R.string.description_ati_sound_on));

        mIntent.putExtra("intent.event.menu.sound", true);
        ScreenRecordPrefs.setSound(mContext, false);
        mContext.sendBroadcast(mIntent);
        mIntent = null;
    }

    /**
     * This forces sound on, with the same pref write and broadcast as the sound button.
     */
    public void setSoundOn() {
        if (mIntent == null) {
            mIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
        }
        mSoundButton.setBackgroundResource(R.drawable.selector_sound_on);
        mSoundButton.setContentDescription(mContext.getString(R.string.description_ati_sound_off));

        mIntent.putExtra("intent.event.menu.sound", true);
        ScreenRecordPrefs.setSound(mContext, true);
        mContext.sendBroadcast(mIntent);
        mIntent = null;
    }

    /**
     * Both windows must be attached here. Each window is removed at once and re-added with the
     * current mParams in the same order as attachViews.
     */
    private void refreshViews() {
        mWindowManager.removeViewImmediate(mMenuLayout);
        mWindowManager.removeViewImmediate(mArcButtonView);

        mWindowManager.addView(mArcButtonView, mParams);
        mWindowManager.addView(mMenuLayout, mParams);
    }

    /****************************************************************************************************
     *                                              Camera
     ****************************************************************************************************/
    public boolean hasFrontCamera() {
        Camera camera = null;
        try {
            int cameraCount = Camera.getNumberOfCameras();
            int cameraIndex = -1;
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraIndex = camIdx;
                    break;
                }
            }

            Logger.debug(TAG, "[checkFrontCamera] cameraId : " + cameraIndex);
            if (cameraIndex >= 0) {
                camera = Camera.open(cameraIndex);
                boolean result = (camera != null);
                camera.release();

                return result;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.fatal(TAG, "[checkFrontCamera] Exception : " + e.getMessage());
        }

        return false;
    }

}
