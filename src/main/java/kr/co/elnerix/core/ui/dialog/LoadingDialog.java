package kr.co.elnerix.core.ui.dialog;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Borderless, untitled progress dialog with an optional message below or beside the spinner.
 */
public class LoadingDialog extends Dialog {
	private final String TAG = LoadingDialog.class.getSimpleName();
	private final int padding = 10;
	private Context context;
	private LinearLayout container;
	private TextView messageView;
	private ProgressBar progressBar;

	/**
	 * See {@link Dialog#Dialog(Context)}
	 * 
	 * @param context
	 * The context in which the LoadingDialog should run. In particular, it
	 * uses the window manager and theme from this context to present its UI.
	 */
	public LoadingDialog(Context context) {
		this(context, ProgressStyles.STYLE_DEFAULT);
	}

	/**
	 * See {@link Dialog#Dialog(Context)}
	 * 
	 * @param style
	 * Progress style.
	 */
	public LoadingDialog(Context context, int style) {
		super(context);
		this.context = context;
		initLayout(style);
	}

	private void initLayout(int style) {
		// Must come before any content is added, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background leaves only the spinner and message visible over the dimmed
		// screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setDimBehind(true);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// style is a theme attribute such as one in ProgressStyles, passed as the defStyle
		// argument.
		progressBar = new ProgressBar(context, null, style);
		progressBar.setLayoutParams(layoutParams);
		messageView = new TextView(context);
		// The message stays hidden until show finds it has text.
		messageView.setVisibility(View.GONE);
		messageView.setLayoutParams(layoutParams);
		messageView.setTextColor(Color.WHITE);
		// Vertical default: the gap of padding pixels goes above the message, matching the layout
		// orientation.
		messageView.setPadding(0, padding, 0, 0);

		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		container.addView(progressBar);
		container.addView(messageView);

		addContentView(container, layoutParams);
	}

	/**
	 * Allows you to enable/disable the dim behind feature in runtime. By
	 * default, it is enabled.
	 * 
	 * @param dimBehind
	 * True to enable the dim behind feature; false to disable.
	 */
	public void setDimBehind(boolean dimBehind) {
		if (dimBehind) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	/**
	 * Set orientation the text and the progress indicator.
	 * 
	 * @param orientation
	 * {@link LinearLayout#HORIZONTAL HORIZONTAL} or {@link LinearLayout#VERTICAL VERTICAL}
	 */
	public void setOrientation(int orientation) {
		if (orientation == LinearLayout.HORIZONTAL) {
			// Horizontal places the gap to the left of the message, so it sits beside the spinner
			// rather than below it.
			messageView.setPadding(padding, 0, 0, 0);
		} else {
			messageView.setPadding(0, padding, 0, 0);
		}
		container.setOrientation(orientation);
	}

	@Override
	public void show() {
		// If messageView has empty text, hide it.
		if (!TextUtils.isEmpty(messageView.getText())) {
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
		super.show();
	}

	/**
	 * Set the message displayed by this dialog using string resource id. 
	 * It will be hidden if it is empty.
	 * 
	 * @param resId
	 * String resource id
	 */
	public void setMessageRes(int resId) {
		messageView.setText(resId);
	}

	/**
	 * Set the message displayed by this dialog using a string. It will be hidden if it is empty.
	 * 
	 * @param message
	 * A message to be displayed
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Set the color of the text displayed by this dialog.
	 * 
	 * @param color
	 * Color value.
	 */
	public void setMessageColor(int color) {
		// This takes a color value, not a resource id; passing an id gives an arbitrary color.
		messageView.setTextColor(color);
	}

	/**
	 * Sets the text color for all the states (enabled, selected, focused) of
	 * the TextView.
	 * 
	 * @param colors
	 * a {@link ColorStateList} object containing the text
	 * colors in different states
	 */
	public void setMessageColor(ColorStateList colors) {
		messageView.setTextColor(colors);
	}

	/**
	 * Set the default text size of the message to a given size.
	 * 
	 * @param size
	 */
	public void setMessageTextSize(float size) {
		messageView.setTextSize(size);
	}

	/**
	 * Set the default text size of the message to a given unit and value. See {@link TypedValue} for the possible dimension units.
	 * 
	 * @param unit
	 * @param size
	 */
	public void setMessageTextSize(int unit, float size) {
		messageView.setTextSize(unit, size);
	}

	/**
	 * Define the drawable used to draw the progress bar.
	 * 
	 * @param drawable
	 * The progress drawable
	 */
	public void setProgressDrawable(Drawable drawable) {
		progressBar.setProgressDrawable(drawable);
	}

	/**
	 * Define the drawable used to draw the progress bar.
	 * 
	 * @param resId
	 * The progress drawable resource id
	 */
	public void setProgressDrawableRes(int resId) {
		// Resolved through the dialog's context resources; an unknown id throws.
		progressBar.setProgressDrawable(context.getResources().getDrawable(resId));
	}

	/**
	 * Theme attributes accepted by the style constructor argument.
	 */
	public static class ProgressStyles {
		public static final int STYLE_DEFAULT = android.R.attr.progressBarStyle;
		public static final int STYLE_INVERSE = android.R.attr.progressBarStyleInverse;
		public static final int STYLE_SMALL = android.R.attr.progressBarStyleSmall;
		public static final int STYLE_SMALL_INVERSE = android.R.attr.progressBarStyleSmallInverse;
		public static final int STYLE_LARGE = android.R.attr.progressBarStyleLarge;
		public static final int STYLE_LARGE_INVERSE = android.R.attr.progressBarStyleLargeInverse;
	}
}
