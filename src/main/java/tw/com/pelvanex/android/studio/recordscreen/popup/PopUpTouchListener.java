/*
 * Turns touches on the overlay into moves and resizes by writing straight into the controller's
 * fields and params. A first finger starts a drag, and a second finger switches to pinch zoom.
 * Lifting a second finger sets a release state in which moves are ignored until the next first
 * touch. Drags and zooms both end in the controller's clamping and a WindowManager update.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.settings.CasterContainer;

// popupController 내부에서 터치이벤트 처리를 위한 클래스

class PopUpTouchListener implements View.OnTouchListener {

    final PopUpController controller;

    PopUpTouchListener(PopUpController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean zoomIn = false;
        boolean zoomOut = false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            controller.downTime =Calendar.getInstance().getTimeInMillis(); 

            //터치를 시작한 시점의 시작 좌표
            controller.downX = (int)event.getX();
            controller.downY = (int)event.getY();

            //터치를 시작한 시점의 터치 위치
            controller.downRawX = event.getRawX();
            controller.downRawY = event.getRawY();

            //터치를 시작한 시점의 Relative Layout의 시작좌표
            controller.startParamX = controller.params.x;
            controller.startParamY = controller.params.y;
            controller.touchMode = controller.STATE_DRAG; 
            break;
        // Both spans start equal, so the first move measures change from the moment the second
        // finger landed.
        case MotionEvent.ACTION_POINTER_DOWN:
            controller.touchMode = controller.STATE_ZOOM; 
            controller.currentSpan = controller.getPinchSpan(event);
            controller.lastSpan = controller.getPinchSpan(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if(controller.touchMode == controller.STATE_DRAG) {
                //드래그시 처리 부분
                controller.moveX = (int)event.getX();
                controller.moveY = (int)event.getY();

                if (Math.abs(controller.moveX - controller.downX) > controller.TOUCH_SLOP
                        || Math.abs(controller.moveY - controller.downY) > controller.TOUCH_SLOP) {
                    controller.downX = controller.moveX;
                    controller.downY = controller.moveY;
                }

                // New position is the start position plus the total finger travel since DOWN: a
                // start x of 100 and a 40 px drag to the right give 140, which is then clamped.
                int x = (int)(event.getRawX() - controller.downRawX);
                int y = (int)(event.getRawY() - controller.downRawY);

                controller.params.x = (int) (x + controller.startParamX);  
                controller.params.y = (int) (y + controller.startParamY);
                controller.optimizePosition();

                controller.mWindowManager.updateViewLayout(controller.mTouchView, controller.params);
            }else if(controller.touchMode == controller.STATE_ZOOM) {

                int rawWidth = controller.mTouchView.getWidth();
                int rawHeight= controller.mTouchView.getHeight();

                controller.currentSpan = controller.getPinchSpan(event);

                // A change under TOUCH_SLOP (20 px) does nothing and keeps lastSpan, so a slow
                // pinch builds up until it passes the threshold.
                if ((controller.currentSpan - controller.lastSpan) > controller.TOUCH_SLOP) { 
                    zoomIn = true;
                } else if ((controller.lastSpan - controller.currentSpan) > controller.TOUCH_SLOP) {
                    zoomOut = true;
                } 

                if(zoomIn || zoomOut) {

                    if (zoomIn) {
                        // A span going from 100 to 150 adds 25 to both width and height; lastSpan
                        // then becomes 150.
                        controller.zoomWidth = (int)(rawWidth + controller.getHalfDifference(controller.currentSpan, controller.lastSpan));
                        controller.zoomHeight = (int)(rawHeight + controller.getHalfDifference(controller.currentSpan, controller.lastSpan));

                        controller.lastSpan = controller.currentSpan;
                    } else if (zoomOut) {
                        controller.zoomWidth = (int)(rawWidth - controller.getHalfDifference(controller.currentSpan, controller.lastSpan));
                        controller.zoomHeight = (int)(rawHeight - controller.getHalfDifference(controller.currentSpan, controller.lastSpan));

                        controller.lastSpan = controller.currentSpan;
                    } 

                    Logger.fatal(controller.tag, "[onTouch] ZOOM Width : " + controller.zoomWidth + " / Height : " + controller.zoomHeight);

                    // With changeConfig false, setViewSize clamps the width and recomputes the
                    // height from it, so zoomHeight never reaches params.
                    controller.params = controller.setViewSize(controller.params,  (int)controller.zoomWidth, (int)controller.zoomHeight, false);
                    controller.updateContainerLayout();
                }
            }
            break;
        case MotionEvent.ACTION_UP:

            ((CasterContainer)controller.mContainer).showExit();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // RELEASE matches neither branch under ACTION_MOVE, so the remaining finger cannot
            // drag until a new ACTION_DOWN.
            controller.touchMode = controller.STATE_RELEASE; 

            int currentRawWidth = controller.getContainerWidth();
            int currentRawHeight = controller.getContainerHeight();

            controller.setMaxPosition(currentRawWidth, currentRawHeight);
            controller.optimizePosition();
            break;            
        }

        return false;
    }
}
