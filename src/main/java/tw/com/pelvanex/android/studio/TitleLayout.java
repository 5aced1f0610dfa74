/*
 * Provides the broadcast title editor: a text field limited to 40 characters with OK and Cancel
 * buttons, refilled from preferences each time it becomes visible. OK does one of three things:
 * keeps an unchanged title, sends a changed one to the host StudioActivity's banned-word check, or
 * saves the hint text as the title when the field is empty. The empty case saves through a
 * background TitleSaveTask. currentTitle holds the last known title and decides which path is
 * taken. Because the context is cast to StudioActivity, the view must be hosted in one.
 */
package tw.com.pelvanex.android.studio;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;

public class TitleLayout extends LinearLayout implements View.OnClickListener {
    private final String logTag = TitleLayout.class.getSimpleName();
    EditText titleText = null;
    private Button cancelButton = null;
    private Button okButton = null;
    private String currentTitle = null;

    public TitleLayout(Context context) {
        super(context);
        initViews();
    }
    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * loadTitleFromPrefs sets the hint and text on titleText, so it runs only after that view is
     * found.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.title_layout, this, true);
        titleText = (EditText) findViewById(R.id.title_text);
        loadTitleFromPrefs();
        InputFilter[] filterArray = new InputFilter[1];

        filterArray[0] = new InputFilter.LengthFilter(40);
        titleText.setFilters(filterArray);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        okButton = (Button)findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        StudioActivity parent = (StudioActivity) getContext();
        switch(v.getId()) {
            case R.id.ok_button:
                String title = titleText.getText().toString();
                // An empty field takes the hint, which names the nickname or user id, and saves it
                // directly without the banned-word check.
                if(TextUtils.isEmpty(title)) {
                    Logger.warning(logTag, "title is empty.");
                    currentTitle = titleText.getHint().toString();
                    setTitle(currentTitle);
                } else {
                    // When a title is already known, an unchanged entry just closes the panel. For
                    // example, with a stored title "Live", typing "Live" hides the panel, while
                    // typing "Live 2" goes to the check.
                    if(!TextUtils.isEmpty(currentTitle)) {
                        if(title.equals(currentTitle)) {
                            Logger.warning(logTag, "New title is same with previous title.");
                            parent.hideTitlePanel();
                        } else {
                            // currentTitle is updated before the result of the banned-word check
                            // is known.
                            currentTitle = title;
                            Logger.warning(logTag, "New title.");
                            parent.checkBannedWords(title);
                        }
                    } else {
                        currentTitle = title;
                        Logger.warning(logTag, "New title.");
                        parent.checkBannedWords(title);
                    }
                }
                break;
            case R.id.cancel_button:
                parent.hideTitlePanel();
                break;
        }
    }

    protected void resetTitle() {
        currentTitle = "";
        titleText.setText("");
    }

    /**
     * Hands the save to a new thread and hides the panel at once, without waiting for the API
     * result.
     */
    protected void setTitle(String title) {
        StudioActivity activity = (StudioActivity)getContext();
        new Thread(new TitleSaveTask(this, activity, title)).start();
        activity.hideTitlePanel();
    }
    /**
     * The title is parsed as HTML, so entities and tags in it render instead of showing literally.
     */
    protected void displayTitle() {
        titleText.setText(Html.fromHtml(currentTitle));
    }


    @Override
    public void setVisibility(int visibility) {
        // Reloading on each show refreshes the hint and title from preferences; if no title is
        // stored, whatever is already in the field stays.
        if(visibility == View.VISIBLE) loadTitleFromPrefs();
        super.setVisibility(visibility);
    }

    private void loadTitleFromPrefs() {
        Context context = getContext();
        String nickName = PreferenceHelper.getString(context, context
                .getString(R.string.pref_key_nickname));
        String userId = PreferenceHelper.getString(context,
                context.getString(R.string.pref_key_user_id));
        currentTitle = PreferenceHelper.getString(context, context
                .getString(R.string.pref_key_broadcast_title));
        // The hint falls back to the user id when no nickname is stored.
        if(!TextUtils.isEmpty(nickName)) {
            titleText.setHint(context.getString(R.string.hint_title, nickName));
        } else {
            titleText.setHint(context.getString(R.string.hint_title, userId));
        }
        if (!TextUtils.isEmpty(currentTitle)) {
            titleText.setText(Html.fromHtml(currentTitle));
        }
    }
}
