/*
 * Builds and shows AlertDialogs for the recording screen, at most one at a time per helper,
 * because every show method first calls dismissDialog on the dialog it holds and then replaces it.
 * The confirm-style methods store the caller's callback in the shared callback field. The package
 * listener classes read that field when a button is clicked, so a later show call redirects clicks
 * to the newer callback. Every dialog gets a system-alert window type between create and show, so
 * it is layered above ordinary application windows. dismissDialog can be called at any time,
 * including before anything was shown.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.settings.TwoButtonDialog;
import tw.com.pelvanex.android.studio.recordscreen.settings.RecordNotiDialog;

/**
 * <p>
 * 녹화화면에서 사용되는 dialog
 * </p>
 */

public class DialogHelper {

    /**
     * Most recently built dialog; the reference is kept after dismissal, and only dismissDialog or
     * the next show call acts on it.
     */
    private AlertDialog dialog;
    /**
     * Package-private so the click listener classes can read it at click time; every show method
     * except showListDialog overwrites it.
     */
    DialogCallback callback;
    /**
     * Context used by the builders in the first three show methods and for the default button
     * labels in showCustomDialog.
     */
    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }

    public interface DialogSelectListener {
        void onSelected(int idx);
    }

    /**
     * hasCancel adds the cancel button; isCancelable controls both back-key cancelling and
     * cancelling by a touch outside the dialog.
     */
    public void showDialog(String message, boolean hasCancel, boolean isCancelable, final DialogCallback callback) {
        dismissDialog();
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);

        builder.setPositiveButton(R.string.common_txt_ok, new DialogPositiveListener(this));
        if (hasCancel) {
            builder.setNegativeButton(R.string.common_txt_cancel, new DialogNegativeListener(this));
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isCancelable);
        // getWindow is available once create has run, so the window type is set before show
        // attaches the window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Same flow as showDialog with a title added; its buttons use the Titled listener classes.
     */
    public void showTitledDialog(String message, String title, boolean hasCancel, boolean isCancelable, final DialogCallback callback) {
        dismissDialog();
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);

        builder.setPositiveButton(R.string.common_txt_ok, new DialogTitledPositiveListener(this));
        if (hasCancel) {
            builder.setNegativeButton(R.string.common_txt_cancel, new DialogTitledNegativeListener(this));
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Null or empty labels fall back to the common OK and Cancel strings, e.g. positive "" shows
     * the common_txt_ok text while negative "Later" is kept; strNegative is only used when
     * hasCancel is true.
     */
    public void showCustomDialog(String message, String title, String positive, String negative, boolean hasCancel, boolean isCancelable, final DialogCallback callback) {
        dismissDialog();

        String strPositive = positive;
        String strNegative = negative;
        if (TextUtils.isEmpty(strPositive)) {
            strPositive = context.getString(R.string.common_txt_ok);
        }
        if (TextUtils.isEmpty(strNegative)) {
            strNegative = context.getString(R.string.common_txt_cancel);
        }
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);

        builder.setPositiveButton(strPositive, new DialogCustomPositiveListener(this));
        if (hasCancel) {
            builder.setNegativeButton(strNegative, new DialogCustomNegativeListener(this));
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }


    /**
     * Wraps the view of a TwoButtonDialog built with the stored context and the caller's callback;
     * the callback is not stored in the shared field, and the single negative button goes to
     * DismissDialogListener.
     */
    public void showListDialog(Context context, String title, TwoButtonDialog.ButtonCallback callback) {
        dismissDialog();
        TwoButtonDialog recordMessageDialog = new TwoButtonDialog(this.context, title, callback);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setView(recordMessageDialog.getView());
        builder.setNegativeButton("닫기", new DismissDialogListener(this));
        dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * The same callback goes to the shared field, read by the positive listener, and to the
     * RecordNotiDialog view. The button labels come from the caller's context, while the dialog is
     * built on the stored one. Neither cancelable nor touch-outside is set, so the builder
     * defaults apply.
     */
    public void showPrivateDialog(Context context, String title, String titleMsg, boolean isNetworkNoti, DialogHelper.DialogCallback callback) {
        Logger.fatal("Test", "[showPrivateDialog] : " + title);
        dismissDialog();
        this.callback = callback;
        RecordNotiDialog recordNotiDialog = new RecordNotiDialog(this.context, titleMsg, isNetworkNoti, callback);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setView(recordNotiDialog.getView());
        builder.setNegativeButton(context.getString(R.string.button_cancel), new DontShowAgainListener(this, context));
        builder.setPositiveButton(context.getString(R.string.button_confirm), new DialogPrivatePositiveListener(this));
        dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Null before the first show; a dialog that is no longer showing is skipped by the isShowing
     * check.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


}
