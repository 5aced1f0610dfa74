/*
 * Full-screen dialog that shows a verification summary followed by the email address from the
 * bundle's "email" key, with a close button and a resend button. Close dismisses the dialog;
 * resend leaves it open.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.StudioActivity;

public class EmailVerificationDialog extends Dialog implements View.OnClickListener {
	private Activity activity = null;
	private String email = null;

	public EmailVerificationDialog(Context context, Bundle bundle) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		// The context must be an Activity, and onClick casts it further to StudioActivity, which
		// throws ClassCastException for any other host.
		activity = (Activity)context;
		
		email = bundle.getString("email"); 
		
		// initViews reads activity and email, so it runs after both are set.
		initViews();
	}
	
	
	private void initViews() {
		setContentView(R.layout.email_verification);
		
		String summary = activity.getString(R.string.summary_email_verification);
		TextView summaryTextView = (TextView)findViewById(R.id.summary_email_verification);
		summaryTextView.setText(summary + "\n" + email);
		
		((ImageView)findViewById(R.id.setting_toolbar_closebutton)).setOnClickListener(this);
		((Button)findViewById(R.id.resend_email_button)).setOnClickListener(this);
	}

	
	public void onClick(View v) {
		StudioActivity studioActivity = null;
		studioActivity = (StudioActivity)activity;
		
		switch(v.getId()) {
			case R.id.setting_toolbar_closebutton:
				this.dismiss();
				break;
			case R.id.resend_email_button:
				// Resend goes through requestEmailVerification on the hosting activity.
				studioActivity.requestEmailVerification();
				break;
		}
	}

	
}
