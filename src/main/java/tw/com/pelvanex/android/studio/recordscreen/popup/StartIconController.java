/*
 * Places a floating start button in a system overlay window and lets the user drag it or tap it.
 * The constructor calls initView, which adds the RecordStartView's container to the WindowManager
 * and makes this class the touch listener of both the container and its button. onTouch records
 * where a touch began on DOWN and moves the window on MOVE, with clampPosition limiting the
 * position. On a short UP over the start button, it sends a start or resume broadcast chosen by
 * the stored mode. setViewState toggles visibility and mode, and destroyView removes the window.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;
import tw.com.pelvanex.android.studio.recordscreen.settings.RecordStartView;

/**
 * 개요
 * - Starting point Menu
 * - drag or hide
 * 특징
 * - hide, drag, start
 **/
public class StartIconController implements View.OnTouchListener {

    private String tag = "ScreenRecordStartIconController";
    private Context context = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout castView = null;
    private LinearLayout containerView = null;
    private ImageView buttonView = null;
    /**
     * Raw screen coordinates and window position captured on ACTION_DOWN; each MOVE computes its
     * position from these rather than from the previous MOVE.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    private float startParamX = 0;
    private float startParamY = 0;
    /**
     * Touches released within this many milliseconds of ACTION_DOWN count as taps; longer ones do
     * nothing on release, even without movement.
     */
    private static final int CLICK_TIMEOUT_MS = 200;
    private static final int BOUND_LIMIT = 100000;
    int slotA = 0, slotB = 0, slotC = 0, slotD = 0;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    private int margin = 10;
    private final int edgeGap = 20;
    /**
     * The bounds start at plus and minus BOUND_LIMIT and change only when updateBounds gets a
     * nonzero width and height.
     */
    private int maxX=BOUND_LIMIT; // 최대 우측
    private int maxY=BOUND_LIMIT; // 최대 하단
    private int minX=-BOUND_LIMIT; // 최소 좌측
    private int minY=-BOUND_LIMIT; // 최소 상단
    private long pressTime;
    private Intent broadcastIntent = null;
    private boolean viewVisible = false;
    /**
     * Set through setMode or setViewState; onTouch compares it with
     * RecordScreenPopUpController.STATE_PAUSED to choose resume over start.
     */
    private int mode = 0;

    public StartIconController(Context context, LinearLayout castView) {
        this.context = context;
        this.castView = castView;
        initView();
    }

    /**
     * Requires castView to be a RecordStartView; otherwise getContainerView returns null and
     * setFocusable throws.
     */
    public void initView() {
        Logger.warning(tag, "[init] ");

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //이동 가능 범위 산정
        updateBounds(0, 0);

        //사용될 컨테이너를 찾습니다
        containerView = getContainerView();

        //컨테이너에 적용해야할 스틸을 설정합니다
        containerView.setFocusable(true);

        //컨테이너 전체에 대한 터치처리
        containerView.setOnTouchListener(this);

        //사용될 버튼을 찾습니다
        buttonView = getButtonView();
        buttonView.setFocusable(true);
        //touch event
        buttonView.setOnTouchListener(this);


        //최상단 뷰에 적용해야할 스타일을 설정합니다.
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        // TYPE_PHONE with FLAG_NOT_FOCUSABLE gives a system window that never takes key focus; x
        // and y start at 0 and are changed only by MOVE.
        layoutParams = new WindowManager.LayoutParams(
                width,
                height,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // viewVisible becomes true only after the window is added, and setViewState relies on it
        // to skip repeated calls.
        windowManager.addView(containerView, layoutParams);
        viewVisible = true;
    }

    /**
     * Both sizes must be nonzero; initView passes 0 and 0, so the bounds keep their BOUND_LIMIT
     * defaults. Example: a 1080 by 1920 display, margin 10 and a 200 by 100 view give maxX 1070,
     * maxY 1890, minX -190 and minY -70.
     */
    private void updateBounds(int width, int height) {
        if((width != 0) && (height != 0)) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            maxX = metrics.widthPixels - margin;
            maxY = metrics.heightPixels - margin * 3;
            minX = margin - width;
            minY = margin * 3 - height;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        ((RecordStartView) castView).setMode(mode);
    }

    public ImageView getButtonView() {
        return ((RecordStartView) castView).getButtonView();
    }

    public TextView getTimerView() {
        return ((RecordStartView) castView).getTimerView();
    }

    public LinearLayout getContainerView() {
        if (castView instanceof RecordStartView) {
            return ((RecordStartView) castView).getContainerView();
        } else {
            return null;
        }
    }

    /**
     * Setting windowManager to null makes a second call skip removeView.
     */
    public void destroyView() {
        Logger.warning(tag, "[destroyView] ");
        //최상단 뷰에서 컨테이너뷰를 제거합니다
        if (windowManager != null) {
            windowManager.removeView(containerView);
            windowManager = null;
        }
    }

    /**
     * Visibility changes only on a real transition, while setMode runs on every call.
     */
    public void setViewState(boolean state, int mode) {
        Logger.warning(tag, "[setViewStateChange] state : " + state + " / " + mode + " / " + viewVisible);
        if (state && !viewVisible) {
            containerView.setVisibility(View.VISIBLE);
            viewVisible = true;
        } else if (!state && viewVisible) {
            containerView.setVisibility(View.GONE);
            viewVisible = false;
        }
        setMode(mode);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //클릭 판별을 위해 누른 시각을 기록한다
                pressTime = Calendar.getInstance().getTimeInMillis();

                //초기 터치 
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startParamX = layoutParams.x;
                startParamY = layoutParams.y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                //짧게 눌렀다 떼면 드래그가 아닌 클릭으로 판단한다
                long duration = Calendar.getInstance().getTimeInMillis() - pressTime;
                if (duration < CLICK_TIMEOUT_MS) {
                    // Only the button with id screen_start_menu_start starts anything; a tap on
                    // the container itself is ignored.
                    if (v.getId() == R.id.screen_start_menu_start) {
                        if (broadcastIntent != null)
                            broadcastIntent = null;
                        broadcastIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
                        // In paused mode the intent carries the resume extra and the view's timer
                        // is stopped; otherwise it carries the start extra.
                        if (mode == RecordScreenPopUpController.STATE_PAUSED) {
                            broadcastIntent.putExtra("intent.event.resume", true);
                            ((RecordStartView) castView).stopTimer();
                        } else
                            broadcastIntent.putExtra("intent.event.start", true);
                        context.sendBroadcast(broadcastIntent);
                        broadcastIntent = null;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //x, y 좌표 계산을 수행하고 해당 좌표로 이동시킴
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                layoutParams.x = (int) (dx + startParamX);
                layoutParams.y = (int) (dy + startParamY);

                //최대 범위를 넘을경우 최대 좌표
                clampPosition();

                //변경 사항을 적용한다
                containerView.setLayoutParams(layoutParams);
                containerView.invalidate();
                windowManager.updateViewLayout(containerView, layoutParams);
                break;
            }
        }

        //해당 이벤트를 다른 리스너가 타지 않도록 합니다
        return true;
    }

    /**
     * Upper limits are checked with >, lower ones with <=, and in either case the value is set to
     * the limit. Example: x -250 with minX -190 becomes -190.
     */
    private void clampPosition() {
        if (layoutParams != null) {
            //최대 범위를 넘을경우 최대 좌표
            if (layoutParams.x > maxX)
                layoutParams.x = maxX;
            if (layoutParams.y > maxY)
                layoutParams.y = maxY;
            //최소 범위를 넘을경우 최소 좌표
            if (layoutParams.x <= minX) {
                layoutParams.x = minX;
            }
            if (layoutParams.y <= minY) {
                layoutParams.y = minY;
            }
            Logger.warning(tag, "[optimizePosition] mParams.x : " + layoutParams.x + "/ mParams.y = " + layoutParams.y);
        }
    }
}
