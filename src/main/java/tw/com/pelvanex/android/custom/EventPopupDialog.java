/*
 * Shows a promotional web page in a dialog sized from the application's bannerEvent settings, with
 * a close button and a show-once-today checkbox. The constructor does all the setup: it reads the
 * Event, sizes and loads the CustomWebView, and wires the checkbox image, its label and the close
 * button to onClick. The checkbox state lives only in the checked field, and closing writes
 * today's date to preferences only when it is set. PopupWebViewCallback answers a page's login
 * request by opening a sign-in dialog, and PopupReloadListener then calls clearWebCache and
 * loadUrl to refresh the page.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.util.DateUtils;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Event;

public class EventPopupDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "EventPopupData";

    /**
     * Starts unticked and flips on each tap of the image or its label.
     */
    private boolean checked = false;

    private ImageView checkImage = null;
    private Event config = null;
    private CustomWebView webView = null;

    private String url = null;

    /**
     * Kept for PopupWebViewCallback, which passes it to the SignInDialog it opens.
     */
    Context context = null;

    public EventPopupDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.webview_popup);

        // The Event must already be set on the application; its width, height and url drive the
        // rest of this method.
        config = ((GlobalAfreecaApplication) getContext().getApplicationContext()).bannerEvent;

        webView = (CustomWebView) findViewById(R.id.popup_webview);

        webView.setCallback(createCallback());

        // Popup size is half the configured size, scaled to screen density
        float scale = getContext().getResources().getDisplayMetrics().density;
        // For example, width 600 and height 400 at density 1.5 give 450 by 300 pixels; intValue
        // drops any fraction.
        int width = Float.valueOf(config.width / 2 * scale).intValue();
        int height = Float.valueOf(config.height / 2 * scale).intValue();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        webView.setLayoutParams(params);

        // Stored so loadUrl can reload the same page later without reading the Event again.
        url= config.url;

        loadUrl();

        checkImage = (ImageView) findViewById(R.id.image_check_event);
        checkImage.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.text_check_event);
        titleTextView.setOnClickListener(this);

        Button button = (Button) findViewById(R.id.close_button);

        button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_check_event:
            // The label shares the image's case, so tapping either the text or the box toggles the
            // same state.
            case R.id.text_check_event:
                toggleCheck();
                break;
            case R.id.close_button:
                // The save runs before dismiss and records nothing unless the box is ticked.
                saveTodayOnce();
                dismiss();
                break;
        }
    }

    private void toggleCheck() {
        checked = !checked;

        if (checked) {

            checkImage.setBackgroundResource(R.drawable.popup_check_on);
        } else {
            checkImage.setBackgroundResource(R.drawable.popup_check_off);
        }
    }

    // Remembers today's date so the popup is not shown again today
    private void saveTodayOnce() {
        if (checked) {
            // Stored as a six-digit yyMMdd string under the featured-event preference key, with
            // the owner activity as the preference context.
            String ymd = DateUtils.formatDate("yyMMdd", System.currentTimeMillis());
            Activity activity = getOwnerActivity();
            PreferenceHelper.putString(activity, activity.getString(R.string.pref_key_featured_event_view_today_once), ymd);
        }
    }

    final void clearWebCache() {
        // clearCache(true) also removes the WebView's disk cache, so the next load fetches the
        // page again.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
    }

    /**
     * Loads whatever url holds; called during construction and again by PopupReloadListener after
     * the sign dialog closes.
     */
    final void loadUrl() {
        webView.loadUrl(url);
    }

    private BaseWebViewClient createCallback() {
        return new PopupWebViewCallback(this);
    }
}
