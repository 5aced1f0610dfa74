/*
 * Creates input, single-choice and confirm dialogs and a floating overlay, keeping the latest of
 * each in a public field. Each show method first runs releaseAll, then builds the new popup and
 * stores it, so releaseAll and hideOverlay act on the most recent objects. The three confirm
 * variants share one field and replace one another, and the two input variants do the same.
 */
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

public class PopupManager {

    /**
     * Public so callers can reach the current popups directly; releaseAll dismisses them but
     * leaves the references set.
     */
    public RestrictedInputDialog inputDialog;
    public ConfirmDialog confirmDialog;
    public FloatingOverlay overlay;
    public SingleChoiceDialog choiceDialog;
    private static Toast toast;

    private Context appContext;


    /**
     * Every show method first calls releaseAll, so at most one of the dialogs or the overlay is
     * open at a time.
     */
    public void showInputDialog(Context context, ChatTextFilter textFilter, String title, String text, boolean shortLimit, StringResultListener listener) {
        releaseAll();
        // The previous inputDialog reference is replaced; releaseAll has already dismissed it.
        this.inputDialog = new RestrictedInputDialog(context, textFilter, title, text, shortLimit, listener);
    }

    /**
     * Same as the first overload but builds the dialog without a ChatTextFilter.
     */
    public void showInputDialog(Context context, String title, String text, boolean shortLimit, StringResultListener listener) {
        releaseAll();
        this.inputDialog = new RestrictedInputDialog(context, title, text, shortLimit, listener);
    }

    public void showChoiceDialog(Context context, String title, String[] items, int checkedIndex, StringResultListener listener) {
        releaseAll();
        this.choiceDialog = new SingleChoiceDialog(context, title, items, checkedIndex, listener);
    }

    public void showConfirmDialog(Context context, String message, boolean hasCancel, boolean cancelable, ActionListener listener) {
        releaseAll();
        this.confirmDialog = new ConfirmDialog(context, message, hasCancel, cancelable, listener);
    }

    /**
     * This method takes title before message but passes message first to ConfirmDialog, the same
     * order the labeled variant uses.
     */
    public void showTitledConfirmDialog(Context context, String title, String message, boolean hasCancel, boolean cancelable, ActionListener listener) {
        releaseAll();
        this.confirmDialog = new ConfirmDialog(context, message, title, hasCancel, cancelable, listener);
    }

    public void showLabeledConfirmDialog(Context context, String message, String title, String positive, String negative, boolean hasCancel, boolean cancelable, ActionListener listener) {
        releaseAll();
        this.confirmDialog = new ConfirmDialog(context, message, title, positive, negative, hasCancel, cancelable, listener);
    }

    /**
     * Only the overlay methods call show here; the dialog objects are created but not shown by
     * this class.
     */
    public void showOverlay(Context context, String contents, int width, int height, int gravity) {
        releaseAll();
        this.overlay = new FloatingOverlay(context, contents, width, height, gravity);
        overlay.show();
    }

    /**
     * The extra confirm string goes to the FloatingOverlay constructor; the overlay is shown right
     * after construction.
     */
    public void showOverlayWithConfirm(Context context, String contents, String confirm, int width, int height, int gravity) {
        releaseAll();
        this.overlay = new FloatingOverlay(context, contents, confirm, width, height, gravity);
        overlay.show();
    }


    /**
     * dismiss all dialogs and hide the overlay
     */
    public void releaseAll() {
        // Each popup is handled on its own, and a null field, as before the first show of that
        // kind, is skipped.
        if (this.inputDialog != null) {
            this.inputDialog.dismiss();
        }

        if (this.choiceDialog != null) {
            this.choiceDialog.dismiss();
        }

        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }

        // The overlay is hidden rather than dismissed, and its reference stays set.
        if (this.overlay != null) {
            this.overlay.hide();
        }
    }

    /**
     * Unlike releaseAll, this leaves any open dialog in place.
     */
    public void hideOverlay() {
        if (this.overlay != null) {
            this.overlay.hide();
        }
    }

}
