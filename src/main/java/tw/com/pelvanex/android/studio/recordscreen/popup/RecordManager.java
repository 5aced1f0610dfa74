package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.widget.Toast;

import tw.com.pelvanex.android.studio.recordscreen.notification.ActionListener;
import tw.com.pelvanex.android.studio.recordscreen.notification.ConfirmDialog;
import tw.com.pelvanex.android.studio.recordscreen.notification.FloatingOverlay;
import tw.com.pelvanex.android.studio.recordscreen.notification.RestrictedInputDialog;
import tw.com.pelvanex.android.studio.recordscreen.notification.SingleChoiceDialog;
import tw.com.pelvanex.android.studio.recordscreen.notification.StringResultListener;
import tw.com.pelvanex.android.utils.ChatTextFilter;

public class RecordManager {

    public RestrictedInputDialog recorder;
    public ConfirmDialog streamer;
    public FloatingOverlay overlay;
    public SingleChoiceDialog broadcastHelper;
    private static Toast toast;

    private Context appContext;


    /**
     * Every start method first calls releaseAll, so at most one of the dialogs or the overlay is
     * open at a time.
     */
    public void startRecorder(Context context, ChatTextFilter mTextFilter, String videoTitle, String fileName, boolean isDrmProfile, StringResultListener listener) {
        releaseAll();
        // The previous recorder reference is replaced; releaseAll has already dismissed it.
        this.recorder = new RestrictedInputDialog(context, mTextFilter, videoTitle, fileName, isDrmProfile, listener);
    }

    public void startRecorderWithName(Context context, String videoTitle, String fileName, boolean isDrmProfile, StringResultListener listener) {
        releaseAll();
        this.recorder = new RestrictedInputDialog(context, videoTitle, fileName, isDrmProfile, listener);
    }

    public void startBroadcastHelper(Context context, String title, String[] list, int selectedIndex, StringResultListener listener) {
        releaseAll();
        this.broadcastHelper = new SingleChoiceDialog(context, title, list, selectedIndex, listener);
    }

    public void startStreamer(Context context, String msg, boolean hasCancel, boolean cancelableTouch, ActionListener listener) {
        releaseAll();
        this.streamer = new ConfirmDialog(context, msg, hasCancel, cancelableTouch, listener);
    }

    public void startStreamerWithName(Context context, String title, String msg, boolean hasCancel, boolean cancelableTouch, ActionListener listener) {
        releaseAll();
        this.streamer = new ConfirmDialog(context, msg, title, hasCancel, cancelableTouch, listener);
    }

    public void startStreamerWithPaths(Context context, String path, String title, String msg, String msg2, boolean hasCancel, boolean cancelableTouch, ActionListener listener) {
        releaseAll();
        this.streamer = new ConfirmDialog(context, path, title, msg, msg2, hasCancel, cancelableTouch, listener);
    }

    /**
     * Only the overlay starters call show here; the dialog objects are created but not shown by
     * this class.
     */
    public void startOverlay(Context context, String timerString, int left, int top, int alpha) {
        releaseAll();
        this.overlay = new FloatingOverlay(context, timerString, left, top, alpha);
        overlay.show();
    }

    public void startOverlayWithName(Context context, String timerString, String tail, int left, int top, int alpha) {
        releaseAll();
        this.overlay = new FloatingOverlay(context, timerString, tail, left, top, alpha);
        overlay.show();
    }


    /**
     * dismiss all dialogs and hide the overlay
     */
    public void releaseAll() {
        if (this.recorder != null) {
            this.recorder.dismiss();
        }

        if (this.broadcastHelper != null) {
            this.broadcastHelper.dismiss();
        }

        if (this.streamer != null) {
            this.streamer.dismiss();
        }

        if (this.overlay != null) {
            this.overlay.hide();
        }
    }

    /**
     * Hides only the overlay and leaves any open dialog in place.
     */
    public void stopTimer() {
        if (this.overlay != null) {
            this.overlay.hide();
        }
    }

}
