/*
 * Keeps a camera preview overlay floating above other apps as a system-alert window and lets the
 * user move and resize it. The constructor runs init, which picks the view to attach, sizes it
 * from the display, adds it to the WindowManager and hides it when the camera preference is off.
 * The shared params object holds the window's position and size. PopUpTouchListener writes drags
 * and pinch sizes into params; setViewSize clamps the width and derives the height, and
 * setMaxPosition with optimizePosition keep x and y inside bounds taken from the display.
 * onConfigurationChanged swaps width and height on rotation, and release removes the window.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.studio.recordscreen.settings.CasterContainer;

/**
    * 
    * 카메라 프리뷰를 위한 오버레이 뷰 터치 처리를 위한 클래스
    * - touch를 통한 이동(이동 최대 크기 제한)
    * - pinch zoom in, out(축소 최대 크기 제한)
*/

public class PopUpController {

    String tag = "ScreenRecordCasterPopUpController";

    private Context mContext = null;
    WindowManager mWindowManager = null; 
    WindowManager.LayoutParams params;
    View mContainer = null;  // 전체오버레이 컨테이너
    View mTouchView = null; // 터치를 위한 카메라 캡쳐뷰

    final int STATE_NONE = 0;
    final int STATE_DRAG = 1;
    final int STATE_ZOOM = 2;
    final int STATE_RELEASE = 3;
    
    int touchMode = STATE_NONE; // 0 : 초기 , 1 : 이동, 2 : 확대 축소 , 3 : 꺼냈을때
    float downRawX = 0;      // ACTION_DOWN상태의 X 위치 
    float downRawY = 0;      // ACTION_DOWN상태의 Y 위치
    float startParamX = 0;  // drag시작전 파라미터 X 값
    float startParamY = 0;  // drag시작전 파라미터 Y 값

    int downX = 0;        // ACTION_DOWN상태의 X 위치 
    int moveX = 0;        // ACTION_MOVE상태의 X 위치
    int downY = 0;        // ACTION_DOWN상태의 Y 위치
    int moveY = 0;        // ACTION_MOVE상태의 Y 위치
    float lastSpan = 1;        // 이전 Pinch Zoom의 span 
    float currentSpan = 1;        // 현재 Pinch Zoom의 span 
    float zoomWidth;              // Pinch Zoom 동작에 의해 변경된 Width
    float zoomHeight;              // Pinch Zoom 동작에 의해 변경된 Height
    
    private int margin = 10; // 오버레이 뷰 기본 마진 값
    final int TOUCH_SLOP = 20; // 터치 감지 범위 값
    /**
     * These wide defaults are replaced by display-based bounds as soon as init calls
     * setMaxPosition.
     */
    private int maxX = 100000; // x좌표 최대 이동 범위
    private int maxY = 100000; // y좌표 최대 이동 범위
    private int minX = -100000; // x좌표 최소 이동 범위
    private int minY = -100000; // y좌표 최소 이동 범위
    /**
     * Only a starting default: initParams replaces both initWidth and initHeight before the window
     * params are built.
     */
    private int initWidth = 200; // 뷰 초기 가로 크기
    private int initHeight= (int)(initWidth*0.75f); // 뷰 초기 세로 크기
    private int minWidth = 200;
    private boolean cameraOn = false; // 카메라 사용 상태 값 ( on/off)
    private int orientation = 0; // landscape/portail 상태 
    /**
     * Orientation recorded by the last setViewSize call; onConfigurationChanged compares against
     * it to detect a real rotation.
     */
    private boolean landscape = false;
    long downTime = 0; // ACTION_DOWN 시각

    /** 
     * @param context 현재 앱 context
     * @param container 카메라 캡쳐시 프리뷰를 위해 카메라와 연결된 뷰
     */
    public PopUpController(Context context, View container) {
        this.mContext = context;
        this.mContainer = container;         
        // init reads mContainer to find the touch view, so the fields must be set before it runs.
        init();
        
    }
    
    /**
     *  팝업창 초기화 
     */
    public void init() {        

        Logger.debug(tag, "[init]");
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // Bounds depend only on the display, so they can be set before any view size is known.
        setMaxPosition(0, 0);

        mTouchView = getContainerView(); // 카메라 프리뷰가 연결된 뷰를 얻음
        // getContainerView falls back to mTouchView, which is still null at this point, so a
        // container that is not a CasterContainer is itself used as the touch view.
        mTouchView = (mTouchView == null) ? mContainer :  mTouchView;

        mTouchView.setOnTouchListener(new PopUpTouchListener(this)); // 터치뷰에 관한 이벤트 처리
        
        // 초기 크기로 윈도우 파라미터 생성
        initParams();
        // TYPE_SYSTEM_ALERT draws over other apps, and FLAG_NOT_FOCUSABLE leaves key input to the
        // windows below.
        params = new WindowManager.LayoutParams(initWidth, initHeight,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        

        DisplayMetrics metrics = new DisplayMetrics();    
        mWindowManager.getDefaultDisplay().getMetrics(metrics);       

        // The symmetric bounds in setMaxPosition treat x and y as offsets around the screen
        // centre. On 1080x1920 with initWidth 21 this gives x 519 and y -960, which are clamped
        // only when a drag or zoom later calls optimizePosition.
        params.x = (metrics.widthPixels / 2) - initWidth;
        params.y = -(metrics.heightPixels / 2);
        // setViewSize raises the width to at least a fifth of the shorter display side, e.g. 21
        // becomes 216 on 1080x1920, and in portrait sets height 345.
        params = setViewSize(params, initWidth, initHeight, false);

        mTouchView.setLayoutParams(params);
        mTouchView.invalidate();
        mWindowManager.addView(mTouchView, params);   
    
        Logger.fatal(tag, "[init] width : " + params.width + " height : " + params.height);    

        // When the camera preference is off, the window stays added but GONE, so setCameraState
        // can show it later without adding it again.
        if(!ScreenRecordPrefs.isCamera(mContext)) {
            ((CasterContainer)mContainer).setCameraEnabled(false);
            mTouchView.setVisibility(View.GONE);
            cameraOn = false;
        }else {
            cameraOn = true;
        }
        
    }

    /**
     * Any rotation other than ROTATION_0, including ROTATION_180, counts as landscape here.
     */
    private boolean isLandscapeMode() {

        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        
        Logger.fatal(tag, "[isLandscapeMode] getRotation : " + display.getRotation());
        
        return display.getRotation() == Surface.ROTATION_0 ? false : true;
    }
    
    /**
     * Clamps the width, then either swaps the passed sizes for a rotation or derives the height
     * from the width. The height argument is used only when changeConfig is true. It also
     * refreshes the landscape flag used by onConfigurationChanged.
     */
    final WindowManager.LayoutParams setViewSize(WindowManager.LayoutParams param, int width, int height, boolean changeConfig) {

        boolean isChangeMinWidthCap = false;
        boolean isChangeMaxWidthCap = false;
        int orientationWidth = width;
        int orientationHeight = height;

        Logger.fatal(tag, "[setViewSizeCheck] isRotation : " + changeConfig);

        DisplayMetrics metrics = new DisplayMetrics();    
        mWindowManager.getDefaultDisplay().getMetrics(metrics);      
        
        int standardSize = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        // The allowed width runs from a fifth of the shorter side to the display width: on
        // 1080x1920 that is 216 to 1080, so 100 becomes 216 and 2000 becomes 1080.
        isChangeMinWidthCap = width >= (standardSize/5);
        isChangeMaxWidthCap = width <= (metrics.widthPixels) ;
        
        if(isChangeMinWidthCap && isChangeMaxWidthCap) {
            param.width = width;
        }else if(!isChangeMinWidthCap) {
            param.width = standardSize/5;
        }else if(!isChangeMaxWidthCap) {
            param.width = metrics.widthPixels;
        }

        // On rotation the raw arguments are swapped and the clamped width is discarded, e.g.
        // 216x345 becomes 345x216.
        if(changeConfig) {
            // 회전 시 가로/세로 크기를 서로 바꿈
            param.width = orientationHeight;
            param.height = orientationWidth;
        }else {
            if(isLandscapeMode()) { // landscape
                // Landscape height is 0.56 of the width and portrait height is 1.6 times it: a
                // width of 300 gives 168 or 480.
                param.height = (int)(param.width*0.56f);
            }else { // portait
                param.height = (int)(param.width*1.6f);
            }
        }

        if(isLandscapeMode()) {
            landscape = true;
        }else {
            landscape = false;
        }

        return param;
    }

    /** 카메라 프리뷰 뷰의 초기 크기 설정 */
    private void initParams() {
        DisplayMetrics metrics = new DisplayMetrics();    
        mWindowManager.getDefaultDisplay().getMetrics(metrics);       
        
        // A fiftieth of the display width, e.g. 21 on a 1080-wide display, which setViewSize then
        // raises to its minimum.
        initWidth = metrics.widthPixels/50;
        initHeight = initWidth;
        Logger.debug(tag, "[initParams] mInit_Width : " + initWidth + " mInit_Height : " + initHeight);
    }

    /** 카메라 프리뷰 뷰의 이동가능한 x, y값의 최대 좌표 설정
     *  - 만약 실제 상태바를 팝업창이 침범할 경우 체크 필요
     */
    void setMaxPosition(int nowWidth, int nowHeight) {

        DisplayMetrics metrics = new DisplayMetrics();    
        mWindowManager.getDefaultDisplay().getMetrics(metrics);       

        // The arguments are not read; bounds come from the display alone, with three margins taken
        // off the height. On 1080x1920, x stays within -535..535 and y within -945..945.
        maxX = (metrics.widthPixels-margin)/2;
        maxY = (metrics.heightPixels-(margin*3))/2;
        minX = maxX*-1;
        minY = maxY*-1;

        Logger.debug(tag, "[setMaxPosition] MIN_X : " + minX + "/ MIN_Y : " + minY + " / MAX_X : " + maxX + " MAX_Y : " + maxY);
    }
    
    /**
     * Acts only when the landscape state differs from the one recorded by setViewSize, so repeated
     * callbacks for the same orientation leave the window alone.
     */
    public void onConfigurationChanged(int orientation) {
        Logger.debug(tag, "[changeConfigurationChange]");

        this.orientation = orientation;
        boolean isCurrentLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        
        if(landscape != isCurrentLandscape) {
            setMaxPosition(0,0);
            ((CasterContainer)mContainer).handleConfigurationChange(orientation);
    
            // Passing the current size with changeConfig true swaps width and height.
            params = setViewSize(params, params.width, params.height, true);
    
            mTouchView.setLayoutParams(params);
            mTouchView.invalidate();
            mWindowManager.updateViewLayout(mTouchView, params);
        }
    }
    
    /**
     * Changes params only; callers must still push them to the window with updateViewLayout.
     */
    final void optimizePosition() {            
        if(params != null) {
            if(params.x > maxX) params.x = maxX;
            if(params.y > maxY) params.y = maxY;
            if(params.x <= minX) params.x = minX;
            if(params.y <= minY) params.y= minY;

            Logger.debug(tag, "[optimizePosition] mParams.x : " + params.x + "/ mParams.y = " + params.y);
        }
    }

    /**
     * Acts only on a change of state, so repeated calls with the same value neither toggle the
     * container nor change visibility.
     */
    public void setCameraState(boolean state) {
        Logger.debug(tag, "[setCameraStateChange] state : " + state + " / " + cameraOn);
        if(state && !cameraOn) {
            ((CasterContainer)mContainer).setCameraEnabled(true);
            mTouchView.setVisibility(View.VISIBLE);
            cameraOn = state;
        }else if(!state && cameraOn){
            ((CasterContainer)mContainer).setCameraEnabled(false);
            mTouchView.setVisibility(View.GONE);
            cameraOn = state;
        }
    }

    /**
     * Runs after a resize: it recomputes the bounds, clamps the position and applies params to the
     * attached window.
     */
    final void updateContainerLayout() {
        Logger.debug(tag, "[updataContainerLayout] ");
        setMaxPosition(getContainerWidth(), getContainerHeight());
        optimizePosition();

        mTouchView.setLayoutParams(params);
        mTouchView.invalidate();
        mWindowManager.updateViewLayout(mTouchView, params);
    }
    
    private int scaleValue(int rawValue, int rawSize, int changeSize) {
        return rawValue * changeSize / rawSize;
    }

    /**
     * The amount added to or removed from each of width and height per pinch step.
     */
    float getHalfDifference(float lastSpan, float currentSpan) {
        return Math.abs((lastSpan - currentSpan) / 2);
    };
    
    /**
     * Distance between the first two pointers, or 0 with fewer than two; pointers 30 px apart in x
     * and 40 px apart in y give 50.
     */
    float getPinchSpan(MotionEvent event) {
        float span = 0;

        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            span = (float) Math.sqrt(x * x + y * y);
        }

        return span;
    }

    final int getContainerWidth() {
        // Returns 0 when the container is not a CasterContainer.
        return mContainer instanceof CasterContainer ? ((CasterContainer)mContainer).getImgViewWidth() : 0; 
    }

    final int getContainerHeight() {
        return mContainer instanceof CasterContainer ? ((CasterContainer)mContainer).getImgViewHeight() : 0; 
    }

    public View getContainerView() {

        Logger.fatal(tag, "[getContainerView]");
        return mContainer instanceof CasterContainer ? ((CasterContainer)mContainer).getContanerView() : mTouchView;
    }

    public void release() {
        // Nulling mWindowManager turns later calls into no-ops, so removeView runs only once.
        if(mWindowManager != null) {
            mWindowManager.removeView(mTouchView);
            mWindowManager = null;

            ((CasterContainer)mContainer).setCameraEnabled(false);
        }
    }
}
