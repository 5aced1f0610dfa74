/*
 * A floating settings panel drawn over other apps through WindowManager. The constructor inflates
 * the layout once and makes this object the click listener of every row. showSetting and
 * hideSetting add and remove the view, and the shown flag keeps each call to a single add or
 * remove. Every refresh reads the values again from ScreenRecordPrefs. Local choices are stored
 * directly and broadcast to the caster; title and hide-from-list go through
 * BroadcastApiController. release must be called when the broadcast ends, to drop the window and
 * any open dialogs.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;
import tw.com.pelvanex.android.studio.recordscreen.notification.CategoryPickerDialog;
import tw.com.pelvanex.android.studio.recordscreen.notification.RestrictedInputDialog;
import tw.com.pelvanex.android.studio.recordscreen.notification.SingleChoiceDialog;
import tw.com.pelvanex.android.studio.recordscreen.notification.StringResultListener;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.utils.DeviceUtils;

/**
 * Floating settings panel of the screen broadcast (opened from the arc menu's setting button):
 * title, quality, category, hide-from-list, chat overlay, call handling, share and stop. Changes
 * are stored in ScreenRecordPrefs; the server-side ones go through BroadcastApiController, and the
 * caster activity hears of the rest through its action broadcast.
 */
public class ScreenRecordSettingView implements View.OnClickListener, StringResultListener, BroadcastApiController.SettingCallback {

    private final String tag = "ScreenRecordSettingView";

    Context context;
    BroadcastApiController apiController;
    /** The hide-from-list request last sent; HiddenChangeCallback clears it on success. */
    BroadcastApiController.SettingCallback pendingRequest = null;
    /** The open category picker; cleared once a category is picked. */
    CategoryPickerDialog categoryPicker = null;
    /**
     * Kept so that release can dismiss it.
     */
    AlertDialog qualityLockedDialog = null;
    AlertDialog alertDialog = null;

    TextView titleView;
    CheckBox hiddenCheckBox;
    private TextView qualityView;
    private TextView categoryView;
    private CheckBox chattingCheckBox;
    private CheckBox callSendCheckBox;
    private TextView stopView;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final View rootView;
    private boolean shown = false;
    private int broadNo = 0;

    public ScreenRecordSettingView(Context context) {
        this.context = context;
        this.apiController = new BroadcastApiController(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full width, wrapped height and centred. TYPE_PHONE places the panel above other apps,
        // and FLAG_NOT_FOCUSABLE keeps it from taking key input focus.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;

        rootView = LayoutInflater.from(context).inflate(R.layout.recordscreen_setting, null);
        titleView = (TextView) rootView.findViewById(R.id.screen_record_title_name);
        qualityView = (TextView) rootView.findViewById(R.id.screen_record_quality_txt);
        categoryView = (TextView) rootView.findViewById(R.id.screen_record_theme_txt);
        hiddenCheckBox = (CheckBox) rootView.findViewById(R.id.screen_record_hidden_chkbox);
        chattingCheckBox = (CheckBox) rootView.findViewById(R.id.screen_record_chatting_chkbox);
        callSendCheckBox = (CheckBox) rootView.findViewById(R.id.screen_record_call_send_chkbox);
        stopView = (TextView) rootView.findViewById(R.id.screen_record_streaming_stop);
        // Each listed id gets this object as its click listener, and onClick tells them apart by
        // id, so a new row needs its id here and a branch there.
        int[] rows = {R.id.screen_record_title_layout, R.id.screen_record_quality_layout, R.id.screen_record_theme_layout,
                R.id.screen_record_hidden_layout, R.id.screen_record_chatting_layout, R.id.screen_record_call_send_layout,
                R.id.screen_record_share_layout, R.id.screen_record_streaming_stop_layout, R.id.screen_record_exit_txt};
        for (int id : rows) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    public void setBroadNo(int broadNo) {
        this.broadNo = broadNo;
    }

    public void showSetting() {
        Logger.warning(tag, "[showSetting]");
        // Views are refreshed on every call, even when the panel is already shown, so a second
        // call only updates the values.
        refreshViews();
        if (!shown) {
            // addView throws for a view that is already attached, hence the shown flag.
            windowManager.addView(rootView, params);
            shown = true;
        }
    }

    public void hideSetting() {
        Logger.warning(tag, "[hideSetting]");
        if (shown) {
            // removeView throws for a view that is not attached, so it runs only while the panel
            // is shown.
            windowManager.removeView(rootView);
            shown = false;
        }
    }

    /**
     * Closes the panel and its dialogs; the broadcast number is dropped with the broadcast.
     */
    public void release() {
        hideSetting();
        // The picker is closed and its reference dropped, so a second release skips it.
        if (categoryPicker != null) {
            categoryPicker.hide();
            categoryPicker = null;
        }
        if (qualityLockedDialog != null && qualityLockedDialog.isShowing()) qualityLockedDialog.dismiss();
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        broadNo = 0;
    }

    public void updateOrientation(int orientation) {
        Logger.warning(tag, "[updateOrientation] " + orientation);
        if (shown) {
            // The orientation is only logged. The same params are reapplied so the panel is laid
            // out again for the new screen; when the panel is hidden nothing happens, since
            // showSetting adds it anew.
            windowManager.updateViewLayout(rootView, params);
        }
    }

    public void showError(String message) {
        // A null or empty message falls back to the generic error text. Each call replaces the
        // held dialog, so release can dismiss only the latest one.
        alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.alert_error_occured) : message)
                .setPositiveButton(R.string.common_txt_ok, new DialogDismissListener(this, false)).create();
        // The system alert type lets the dialog appear above other apps, like the panel itself.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    /** The server took the new category: keep it and show its name. */
    void onCategoryChanged(Category category) {
        ScreenRecordPrefs.setCategory(context, category.categoryNo);
        // The name is chosen by locale when it is stored, so a later locale change shows the old
        // name until the next pick.
        ScreenRecordPrefs.setCateString(context, categoryName(category));
        refreshViews();
    }

    /** The title was edited (TitleResultListener stored it): send it to the server. */
    void requestTitleChange() {
        // The title is read back from the prefs, so it must be stored before this call. The result
        // arrives in onSuccess or onError.
        apiController.requestChangeTitle(context, this, ScreenRecordPrefs.getBroadcastTitle(context));
    }

    // title change result
    @Override
    public void onSuccess() {
        // Reads the prefs again, so the views show the title as stored.
        refreshViews();
    }

    @Override
    public void onError(String result) {
        showError(result);
    }

    // quality picked in the choice dialog
    @Override
    public void onResult(String quality) {
        // Stored without any server call; the caster activity learns of it only through the
        // setting change broadcast.
        ScreenRecordPrefs.setQuality(context, quality);
        refreshViews();
        sendEvent("intent.screenrecord.setting.change");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.screen_record_title_layout) {
            String title = ScreenRecordPrefs.getBroadcastTitle(context);
            // The listener gets the current title, with null replaced by "", together with this
            // panel.
            new RestrictedInputDialog(context, context.getString(R.string.setting_broadcast_scereen_title), title, false,
                    new TitleResultListener(this, title == null ? "" : title));
        } else if (id == R.id.screen_record_quality_layout) {
            if (ScreenRecordPrefs.isBroadcast(context)) {
                // The encoder size is fixed while on air.
                qualityLockedDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setMessage(R.string.screenrecord_setting_isbroadcast_not_change_quality)
                        .setPositiveButton(R.string.common_txt_ok, new DialogDismissListener(this, true)).create();
                qualityLockedDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                qualityLockedDialog.show();
            } else {
                // Three qualities are offered. indexOf gives -1 when the stored quality is none of
                // them, for example when nothing has been stored yet.
                String[] items = {context.getString(R.string.video_quality_low), context.getString(R.string.video_quality_mid),
                        context.getString(R.string.video_quality_high)};
                int checked = java.util.Arrays.asList(items).indexOf(ScreenRecordPrefs.getQuality(context));
                new SingleChoiceDialog(context, context.getString(R.string.setting_broadcast_scereen_quality), items, checked, this);
            }
        } else if (id == R.id.screen_record_theme_layout) {
            // Kept in categoryPicker so that release can hide it.
            categoryPicker = new CategoryPickerDialog(context, new CategorySelectHandler(this));
            categoryPicker.show();
        } else if (id == R.id.screen_record_hidden_layout) {
            // Unlike the chat and call rows, the checkbox is not flipped here. Only the opposite
            // of its current state is sent, and pendingRequest holds the callback.
            pendingRequest = new HiddenChangeCallback(this);
            apiController.requestHiddenChange(context, pendingRequest, !hiddenCheckBox.isChecked());
        } else if (id == R.id.screen_record_chatting_layout) {
            // Chat and call toggles stay local: the box is flipped and the value stored. Chat then
            // notifies the caster, while call only shows a toast.
            boolean on = !chattingCheckBox.isChecked();
            chattingCheckBox.setChecked(on);
            ScreenRecordPrefs.setChattingChk(context, on);
            sendEvent(on ? "intent.event.chat_on" : "intent.event.chat_off");
        } else if (id == R.id.screen_record_call_send_layout) {
            boolean on = !callSendCheckBox.isChecked();
            callSendCheckBox.setChecked(on);
            ScreenRecordPrefs.setCallSend(context, on);
            Toast.makeText(context, on ? R.string.screenrecord_call_send_on_message : R.string.screenrecord_call_send_off_message,
                    Toast.LENGTH_SHORT).show();
        } else if (id == R.id.screen_record_share_layout) {
            sendEvent("intent.event.sns");
        } else if (id == R.id.screen_record_streaming_stop_layout) {
            // While on air, the stop row ends the broadcast; otherwise it returns to the app,
            // matching the label that refreshViews sets.
            sendEvent(ScreenRecordPrefs.isBroadcast(context) ? "intent.event.end" : "intent.event.finish");
        } else if (id == R.id.screen_record_exit_txt) {
            sendEvent("intent.event.setting_off");
        }
    }

    private void refreshViews() {
        titleView.setText(ScreenRecordPrefs.getBroadcastTitle(context));
        qualityView.setText(ScreenRecordPrefs.getQuality(context));
        categoryView.setText(ScreenRecordPrefs.getCateString(context));
        hiddenCheckBox.setChecked(ScreenRecordPrefs.isHideFromList(context));
        chattingCheckBox.setChecked(ScreenRecordPrefs.isChatting(context));
        callSendCheckBox.setChecked(ScreenRecordPrefs.isCallSend(context));
        stopView.setText(ScreenRecordPrefs.isBroadcast(context) ? R.string.setting_broadcast_close : R.string.setting_broadcast_return_app);
    }

    private String categoryName(Category category) {
        // Known locales pick their translated name; any other locale, or none, falls back to the
        // default name.
        String locale = DeviceUtils.getLocale(context);
        if (TextUtils.equals(AppConstants.localeTraditionalChinese, locale)) return category.nameTraditionalChinese;
        if (TextUtils.equals(AppConstants.localeSimplifiedChinese, locale)) return category.nameSimplifiedChinese;
        if (TextUtils.equals(AppConstants.localeJapan, locale)) return category.nameJapan;
        return category.name;
    }

    private void sendEvent(String extra) {
        // Every event uses the same action and sets the event's name as a boolean extra with value
        // true, so a receiver tells events apart by which extra is present.
        Intent intent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
        intent.putExtra(extra, true);
        context.sendBroadcast(intent);
    }
}
