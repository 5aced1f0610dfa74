/*
 * Builds a notice layout from recordscreen_dialog_noti and hands it out through getView rather
 * than drawing itself. The constructor stores the title, the checkbox switch and the callback,
 * inflates the views, then sets the title. Toggling the checkbox writes the choice to preferences
 * through CheckChangeListener.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;

public class RecordNotiDialog extends View {

    private TextView titleView;

    private Button positiveButton;
    private Button negativeButton;

    Context context = null;
    private LayoutInflater inflater = null;
    private View rootView = null;
    private LinearLayout checkboxLayout = null;
    private CheckBox checkBox = null;
    private String title;

    private DialogHelper.DialogCallback callback = null;
    private boolean showCheckbox = false;


    /**
     * This constructor builds no views, so getView returns null and context stays null.
     */
    public RecordNotiDialog(Context context) {
        super(context);
    }

    public RecordNotiDialog(Context context, String text, boolean isNetworkNoti, DialogHelper.DialogCallback cb) {
        super(context);
        this.context = context;
        this.title = text;
        this.showCheckbox = isNetworkNoti;
        this.callback = cb;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;

        // initViews must run before setTitle, which writes to the titleView that initViews looks
        // up.
        initViews();
        setTitle(title);
    }

    public View getView() {
        return rootView;
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.recordscreen_dialog_noti, null);
        checkboxLayout = (LinearLayout) rootView.findViewById(R.id.screen_dialog_noti_chkbox_layout);
        titleView = (TextView) rootView.findViewById(R.id.screen_dialog_noti_title);
        checkBox = (CheckBox) rootView.findViewById(R.id.screen_dialog_noti_chkbox);

        // The checkbox row is shown only for network notices; otherwise both the row and the box
        // are GONE so they take no space.
        if (showCheckbox) {
            checkboxLayout.setVisibility(VISIBLE);
            checkBox.setVisibility(VISIBLE);
        } else {
            checkboxLayout.setVisibility(GONE);
            checkBox.setVisibility(GONE);
        }

        // The box is unchecked before the listener is attached, so this reset does not write a
        // preference.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    public interface NotiCallback {
        public void onConfirm();

        public void onCancel();
    }
}
