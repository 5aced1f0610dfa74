/*
 * Builds and shows one AlertDialog at a time for an Activity and routes button presses to an
 * AlertCallback. Each show method first dismisses the current dialog and stores the new callback
 * in the shared callback field. It then builds the dialog with small listener classes that hold
 * this helper and read callback only when clicked, so the newest dialog replaces both the old
 * dialog and the old callback. A dialog is still created and stored while the activity is
 * finishing, but it is shown only when the activity is not finishing.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.prefs.SettingsPrefs;

public class AlertDialogHelper {

    Activity activity;
    /**
     * Read by the button listeners at click time, so it must be set before any button of the
     * current dialog can be pressed.
     */
    AlertCallback callback;
    private AlertDialog dialog;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * cancelable sets both back-button cancel and outside-touch cancel.
     */
    public void showConfirmDialog(boolean hasCancel, boolean cancelable, final AlertCallback callBack) {
        dismissDialog();
        callback = callBack;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.recordscreen_alert_3g_4g_info_view, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.alert_3g_4g_chk);
        // The checkbox starts ticked only while the shown flag in SettingsPrefs is still false;
        // ConfirmClickListener sets that flag on OK, so later displays start unticked.
        if (SettingsPrefs.isShow3g4gAlertShowed(activity))
            checkBox.setChecked(false);
        else
            checkBox.setChecked(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.networkmanager_confirm_mobile_connection_title);
        builder.setView(view);
        // No cancel listener is set, so closing by the back key or an outside touch calls neither
        // onConfirm nor onCancel.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.common_txt_ok,
                new ConfirmClickListener(this, checkBox));
        // Without hasCancel only the OK button exists, so onCancel cannot be reached from this
        // dialog.
        if (hasCancel) builder.setNegativeButton(R.string.common_txt_cancel, new AlertCancelFirstListener(this));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!activity.isFinishing())
            dialog.show();
    }

    public void showMessageDialog(String message, boolean hasCancel, boolean cancelable,
                                  final AlertCallback callBack) {
        dismissDialog();
        callback = callBack;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.common_txt_ok, new AlertOkFirstListener(this));
        if (hasCancel) builder.setNegativeButton(R.string.common_txt_cancel, new AlertCancelSecondListener(this));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!activity.isFinishing())
            dialog.show();
    }

    public void showTitledDialog(String message, String title, boolean hasCancel, boolean cancelable, final AlertCallback callBack) {
        dismissDialog();
        callback = callBack;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.common_txt_ok, new AlertOkSecondListener(this));
        if (hasCancel) builder.setNegativeButton(R.string.common_txt_cancel, new AlertCancelThirdListener(this));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!activity.isFinishing())
            dialog.show();
    }

    public void showCustomDialog(String message, String title, String positiveButton, String negativeButton, boolean hasCancel, boolean isCancelable, AlertCallback callBack) {
        dismissDialog();
        // TextUtils.isEmpty is true for both null and an empty string, so either one falls back to
        // the standard OK or Cancel label.
        if (TextUtils.isEmpty(positiveButton)) {
            positiveButton = activity.getString(R.string.common_txt_ok);
        }
        if (TextUtils.isEmpty(negativeButton)) {
            negativeButton = activity.getString(R.string.common_txt_cancel);
        }
        callback = callBack;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(positiveButton, new AlertOkThirdListener(this));
        if (hasCancel) builder.setNegativeButton(negativeButton, new AlertCancelFourthListener(this));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isCancelable);
        if (!activity.isFinishing())
            dialog.show();
    }

    /**
     * Only a showing dialog is dismissed; the reference is kept, so a repeat call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public interface AlertCallback {
        void onConfirm();

        void onCancel();
    }

}
