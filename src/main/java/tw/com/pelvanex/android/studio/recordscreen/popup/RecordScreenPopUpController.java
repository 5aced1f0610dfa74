/*
 * Coordinates four floating controllers (chat, camera, start icon and record menu) from the
 * broadcast state passed to onBroadCastChange. STATE_INIT creates each missing controller along
 * with its lazily built view. The standby, paused and resume states set visibility and menus,
 * reading the chat and camera choices from preferences on every call. STATE_STOP hides everything,
 * removes the windows, saves those choices back and sets every controller and view to null. Only a
 * later STATE_INIT makes the getters and setDialogHelper usable again. Configuration changes are
 * forwarded to the chat, record menu and camera controllers.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.studio.recordscreen.settings.CasterContainer;
import tw.com.pelvanex.android.studio.recordscreen.settings.RecordStartView;
import tw.com.pelvanex.android.studio.recordscreen.settings.TimerView;
import tw.com.pelvanex.android.studio.recordscreen.chat.ChatView;

public class RecordScreenPopUpController {
    /**
     * The states are plain ints compared with ==. A value that matches none of them is stored as
     * state but changes nothing else.
     */
    public static int STATE_INIT = 0;
    public static int STATE_START = 1;
    public static int STATE_STANDBY = 2;
    public static int STATE_PAUSED = 3;
    public static int STATE_STOP = 4;
    public static int STATE_RESUME = 5;

    private String TAG = "RecordScreenPopUpControler";

    private CasterContainer cameraView = null;
    private ChatView chatView = null;

    private Context context = null;

    private ScreenRecordIconPopUpController recordPopUpController = null;
    private ChatPopUpController chatPopUpController = null;
    private PopUpController floatingController = null;
    private StartIconController overlayController = null;

    private TimerView timerView = null;
    private RecordStartView startView = null;
    /**
     * Holds the last value given to onBroadCastChange. showRecordPopUp and hideRecordPopUp pass it
     * on to the record menu.
     */
    private int state = STATE_INIT;
    private int orientation = 0;

    public RecordScreenPopUpController(Context context) {
        this.context = context;
    }

    /**
     * Each controller is created only when its field is null, so a repeated STATE_INIT keeps the
     * existing ones. The record menu controller receives no view.
     */
    private void initControllers() {
        Logger.warning(TAG, "[init]");
        if (chatPopUpController == null) {
            chatPopUpController = new ChatPopUpController(context, getChatView());
        }

        if (floatingController == null) {
            floatingController = new PopUpController(context, getCameraView());
        }

        if (overlayController == null) {
            overlayController = new StartIconController(context, getStartView());
        }

        if (recordPopUpController == null) {
            recordPopUpController = new ScreenRecordIconPopUpController(context, null);
        }
    }

    /**
     * chatView exists only after STATE_INIT; before that, this method and the view getters below
     * throw a NullPointerException.
     */
    public void setDialogHelper(DialogHelper dialogHelper) {
        chatView.setDialogHelper(dialogHelper);
    }

    /**
     * Like the other view getters, this reads an object that STATE_STOP sets to null, so calls
     * made after stop throw.
     */
    public TextView getTimeView() {
        return recordPopUpController.getTimeText();
    }

    public void showRecordPopUp() {
        recordPopUpController.setMenuViewState(true, state);
    }

    public void hideRecordPopUp() {
        recordPopUpController.setMenuViewState(false, state);
    }

    /**
     * Pausing turns the broadcast sound off through the floating menu (pref and mute event);
     * resumeAudio turns it back on.
     */
    public void pauseAudio() {
        if (recordPopUpController != null) {
            recordPopUpController.setSoundOff();
        }
    }

    public void resumeAudio() {
        if (recordPopUpController != null) {
            recordPopUpController.setSoundOn();
        }
    }

    public LinearLayout getTimeLayout() {
        return recordPopUpController.getTimeLayout();
    }

    public TextView getViewerCountView() {
        return chatView.getViwerCnt();
    }

    public void onViewerCountChange(int count) {
    }

    public TextView getRecommendCountView() {
        return chatView.getRecommandCnt();
    }

    public void handleIntent(Intent intent) {
        // Skipped while the chat view does not exist, both before STATE_INIT and after STATE_STOP.
        if (chatView != null) {
            chatView.initIntentValues(intent);
        }
    }

    /**
     * Each view getter builds its view on the first call and returns that same view until
     * STATE_STOP clears the field.
     */
    private CasterContainer getCameraView() {
        if (cameraView == null) {
            cameraView = new CasterContainer(context);
        }
        return cameraView;
    }

    private RecordStartView getStartView() {
        if (startView == null) {
            startView = new RecordStartView(context);
        }
        return startView;
    }

    private TimerView getTimerView() {
        if (timerView == null) {
            timerView = new TimerView(context);
        }
        return timerView;
    }

    private View getChatView() {
        if (chatView == null) {
            chatView = new ChatView(context);
        }
        return chatView;
    }

    private void clearChatView() {
        if (chatView != null) {
            chatView.clear();
        }
    }

    /**
     * No null check: this needs the start icon controller that initControllers creates.
     */
    private void changeOverlayState(int state) {
        overlayController.setMode(state);
    }

    public void setFloatingVisible(boolean state) {
        // Only floatingController is checked. The record menu controller is created in the same
        // initControllers call and cleared in the same stop step.
        if (floatingController != null) {
            floatingController.setCameraState(state);
            recordPopUpController.setCameraState(state);
        }
    }

    public void setChatVisible(boolean state) {
        if (chatPopUpController != null) {
            chatPopUpController.setChatViewState(state);
        }
    }

    public void setPopUpState(boolean isPopUp, int state) {
        if (recordPopUpController != null) {
            recordPopUpController.setMenuViewState(isPopUp, state);
        }
    }

    public void setOverlayState(boolean isStateChange, int state) {
        if (overlayController != null) {
            overlayController.setViewState(isStateChange, state);
        }
    }

    public void onConfigurationChanged(int orientation) {
        Logger.warning(TAG, "[changeConfigurationChanged]");
        // Controllers that do not exist are skipped, and the start icon controller is not
        // notified.
        if (chatPopUpController != null) {
            chatPopUpController.onConfigurationChange(orientation);
        }

        if (recordPopUpController != null) {
            recordPopUpController.onConfigurationChanged(orientation);
        }

        if (floatingController != null) {
            floatingController.onConfigurationChanged(orientation);
        }

        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void onBroadCastChange(int state) {
        Logger.fatal(TAG, "[onBroadCastChange] state : " + state);
        this.state = state;
        // These are read before any branch, so STATE_STOP can save the values as they were on
        // entry.
        boolean isChattingVisible = ScreenRecordPrefs.isChatting(context);
        boolean isScreenRecordVisible = ScreenRecordPrefs.isCamera(context);

        if (this.state == STATE_INIT) {
            initControllers();
            changeOverlayState(STATE_INIT);
        } else if (this.state == STATE_START) {
            // Start only updates the icon and the menu; chat and camera visibility are left
            // unchanged.
            setOverlayState(false, STATE_START);
            setPopUpState(true, STATE_START);
        } else if (this.state == STATE_STANDBY) {
            // 채팅 리스트 화면 세팅
            clearChatView();
            // Standby, paused and resume show the camera and chat windows as the preferences say.
            setFloatingVisible(isScreenRecordVisible);
            setChatVisible(isChattingVisible);
            setPopUpState(true, STATE_STANDBY);
            setOverlayState(true, STATE_STANDBY);
        } else if (this.state == STATE_PAUSED) {
            setFloatingVisible(isScreenRecordVisible);
            setChatVisible(isChattingVisible);
            setPopUpState(true, STATE_PAUSED);
            setOverlayState(true, STATE_PAUSED);
        } else if (this.state == STATE_RESUME) {
            setFloatingVisible(isScreenRecordVisible);
            setChatVisible(isChattingVisible);
            setPopUpState(true, STATE_RESUME);
            setOverlayState(false, STATE_RESUME);
        } else if (this.state == STATE_STOP) {
            clearChatView();
            // setChatVisible(false) stores false in the chatting preference through
            // setChatViewState. That is why the values read on entry are written back below.
            setFloatingVisible(false);
            setChatVisible(false);
            setOverlayState(false, STATE_STOP);
            setPopUpState(false, STATE_STOP);
            ScreenRecordPrefs.setCamera(context, isScreenRecordVisible);
            ScreenRecordPrefs.setChattingChk(context, isChattingVisible);
            // The windows are removed while the controllers still exist, and then every field is
            // set to null.
            chatPopUpController.removeChatView();
            overlayController.destroyView();

            floatingController.release();
            floatingController = null;
            overlayController = null;
            recordPopUpController = null;
            chatPopUpController = null;
            cameraView = null;
            startView = null;
            timerView = null;
            chatView = null;
        }
    }
}
