/*
 * Builds a message dialog from recordscreen_dialog_main and fills its title, message and buttons
 * on each show call. Every show method stores a single DialogCallback and wires OK and cancel to
 * listeners that call its onPositive and onNegative, so only the latest callback receives clicks.
 * The inflated layout is not added to this LinearLayout; callers place it through getContanerView.
 * Visibility carries from one call to the next: showDialog hides the title and no call shows it
 * again, and only showTitledDialog makes the cancel button visible.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper.DialogCallback;

public class DialogView extends LinearLayout {
	    private Context context = null;
	    private LayoutInflater inflater = null;
	    private View rootView = null;
	    private TextView titleView = null;
	    private TextView messageView = null;
	    private Button cancelButton = null;
	    private Button okButton = null;
	    LinearLayout containerView = null;
	    /**
	     * Overwritten by each show call and read by the button listeners at click time.
	     */
	    DialogCallback callback;

	    public DialogView(Context context1)
	    {
	        super(context1);
	        context = null;
	        inflater = null;
	        rootView = null;
	        titleView = null;
	        messageView = null;
	        cancelButton = null;
	        okButton = null;
	        containerView = null;
	        context = context1;
	        inflater = LayoutInflater.from(context);
	        initViews();
	    }

	    private void initViews()
	    {
	        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        // Inflated with no parent, so the root's layout params take effect only once a caller
	        // attaches the container.
	        rootView = inflater.inflate(R.layout.recordscreen_dialog_main, null);
	        containerView = (LinearLayout)rootView.findViewById(R.id.rs_dialog_container);
	        titleView = (TextView)rootView.findViewById(R.id.rs_dialog_title);
	        messageView = (TextView)rootView.findViewById(R.id.rs_dialog_msg);
	        cancelButton = (Button)rootView.findViewById(R.id.rs_dialog_cancel);
	        okButton = (Button)rootView.findViewById(R.id.rs_dialog_ok);
	    }

	    /**
	     * hasCancel shows the cancel button; isCancelable is not read. The title is hidden.
	     */
	    public void showDialog(String message, boolean hasCancel, boolean isCancelable, DialogCallback callback)
	    {
	        this.callback = callback;
	        titleView.setVisibility(View.GONE);
	        messageView.setText(message);
	        okButton.setText(R.string.common_txt_ok);
	        okButton.setOnClickListener(new DialogOkListener(this));
	        if(hasCancel)
	        {
	            cancelButton.setText(R.string.common_txt_cancel);
	            cancelButton.setOnClickListener(new DialogCancelListener(this));
	        } else
	        {
	            // A button hidden here is made visible again only by showTitledDialog.
	            cancelButton.setVisibility(View.GONE);
	        }
	    }

	    /**
	     * Same as showDialog but with a title; isCancelable is not read.
	     */
	    public void showTitledDialog(String message, String title, boolean hasCancel, boolean isCancelable, DialogCallback callback)
	    {
	        this.callback = callback;
	        titleView.setText(title);
	        messageView.setText(message);
	        okButton.setText(R.string.common_txt_ok);
	        okButton.setOnClickListener(new TitledOkListener(this));
	        if(hasCancel)
	        {
	            cancelButton.setText(R.string.common_txt_cancel);
	            cancelButton.setOnClickListener(new TitledCancelListener(this));
	            cancelButton.setVisibility(View.VISIBLE);
	        } else
	        {
	            cancelButton.setVisibility(View.GONE);
	        }
	    }

	    /**
	     * Like showTitledDialog, but the caller supplies the button labels. Null or empty labels
	     * fall back to the OK and Cancel strings, so a positive of "" becomes common_txt_ok.
	     */
	    public void showCustomDialog(String message, String title, String positive, String negative, boolean hasCancel, boolean isCancelable, DialogCallback callback)
	    {
	        // TextUtils.isEmpty is true for both null and the empty string.
	        if(TextUtils.isEmpty(positive))
	            positive = context.getString(R.string.common_txt_ok);
	        if(TextUtils.isEmpty(negative))
	            negative = context.getString(R.string.common_txt_cancel);
	        this.callback = callback;
	        titleView.setText(title);
	        messageView.setText(message);
	        okButton.setText(positive);
	        okButton.setOnClickListener(new CustomOkListener(this));
	        // With hasCancel true, the cancel button keeps its current visibility, so after a call
	        // that hid it the new label goes onto a hidden button.
	        if(hasCancel)
	        {
	            cancelButton.setText(negative);
	            cancelButton.setOnClickListener(new CustomCancelListener(this));
	        } else
	        {
	            cancelButton.setVisibility(View.GONE);
	        }
	    }

	    public LinearLayout getContanerView()
	    {
	        return containerView;
	    }
}
