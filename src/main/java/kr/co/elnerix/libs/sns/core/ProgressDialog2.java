/*
 * Builds a progress dialog entirely in code: a spinner above an optional message, centred in a
 * LinearLayout, in a title-less window with a transparent background and dimming behind it. The
 * constructor builds every view at once, and the setters only restyle the bar or the text view.
 * show() decides from the current text whether the message is visible, so the message should be
 * set before show is called.
 */
package kr.co.elnerix.libs.sns.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog2 extends Dialog {

	/**
	 * These are theme attribute ids, not style resources; buildViews passes the chosen one as the
	 * third ProgressBar constructor argument.
	 */
	public static class Style {
		public static final int STYLE_DEFAULT = android.R.attr.progressBarStyle;
		public static final int STYLE_INVERSE = android.R.attr.progressBarStyleInverse;
		public static final int STYLE_SMALL = android.R.attr.progressBarStyleSmall;
		public static final int STYLE_SMALL_INVERSE = android.R.attr.progressBarStyleSmallInverse;
		public static final int STYLE_LARGE = android.R.attr.progressBarStyleLarge;
		public static final int STYLE_LARGE_INVERSE = android.R.attr.progressBarStyleLargeInverse;
	}
	
	private final String TAG = ProgressDialog2.class.getSimpleName();
	
	private LinearLayout layout;
	
	private ProgressBar progressBar;
	private TextView messageView;
	
	/**
	 * Passed to setPadding, so the gap between bar and message is 10 pixels, not
	 * density-independent units.
	 */
	private final int padding = 10;
	
	private Context context;
	
	public ProgressDialog2(Context context, int progressStyleRes) {
		super(context);
		this.context = context;
		buildViews(progressStyleRes);
	}
	
	public ProgressDialog2(Context context) {
		this(context, Style.STYLE_DEFAULT);
	}
	
	private void buildViews(int progressStyleRes) {
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setDimBehind(true);
		
		// One wrap-content params object is shared by the bar, the message and the layout itself.
		ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		progressBar = new ProgressBar(context, null, progressStyleRes);
		progressBar.setLayoutParams(wrapContent);
		
		messageView = new TextView(context);
		// Hidden at first; show() reveals it only when text has been set.
		messageView.setVisibility(View.GONE);
		messageView.setLayoutParams(wrapContent);
		messageView.setTextColor(Color.WHITE);
		messageView.setPadding(0, padding, 0, 0);
		
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(progressBar);
		layout.addView(messageView);
		
		addContentView(layout, wrapContent);
	}
	
	public void setDimBehind(boolean dim) {
		if (dim) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}
	
	/**
	 * In a horizontal layout the message sits beside the bar, so the gap moves to its left; any
	 * other value is treated as vertical and keeps the gap on top.
	 */
	public void setOrientation(int orientation) {
		if (orientation == LinearLayout.HORIZONTAL) {
			messageView.setPadding(padding, 0, 0, 0);
		}else {
			messageView.setPadding(0, padding,0, 0);
		}
		layout.setOrientation(orientation);
	}
	
	@Override
	public void show() {
		// Visibility is checked only here, so text set while the dialog is showing stays hidden
		// until the next show(). Clearing the text with setMessage("") before show hides it again.
		if (!TextUtils.isEmpty(messageView.getText())) {
			messageView.setVisibility(View.VISIBLE);
		}else {
			messageView.setVisibility(View.GONE);
		}
		super.show();
	}
	
	public void setMessageRes(int resId) {
		messageView.setText(resId);
	}
	
	public void setMessage(String msg) {
		messageView.setText(msg);
	}
	
	public void setMessageColor(int color) {
		messageView.setTextColor(color);
	}
	
	public void setMessageColors(ColorStateList colors) {
		messageView.setTextColor(colors);
	}
	
	/**
	 * Without a unit, TextView treats the size as scaled pixels (sp).
	 */
	public void setMessageTextSize(float size) {
		messageView.setTextSize(size);
	}

	public void setMessageTextSize(int unit, float size) {
		messageView.setTextSize(unit, size);
	}
	
	public void setProgressDrawable(Drawable drawable) {
		progressBar.setProgressDrawable(drawable);
	}
	
	public void setProgressDrawableRes(int resId) {
		progressBar.setProgressDrawable(context.getResources().getDrawable(resId));
	}
}
