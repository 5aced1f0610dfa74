/*
 * Shows a small text panel as a window added directly through the window manager, over other apps.
 * Each constructor sets the layout parameters, inflates the panel and wires its buttons; the short
 * form hides the confirm text, the long form shows it and lets it close the panel. show and hide
 * add and remove the root view and track that with a flag.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.DisplayUtils;

public class FloatingOverlay {

	private static final String logTag = FloatingOverlay.class.getSimpleName();

	private View rootView;
	private Context context;
	private WindowManager.LayoutParams layoutParams;

	private WindowManager windowManager = null;
	private Toast toast;
	/**
	 * True while rootView is attached; show and hide use it so the view is never added twice or
	 * removed when absent.
	 */
	private boolean shown = false;

	private TextView contentsText;
	private TextView confirmText;
	private ImageButton exitButton;

	public FloatingOverlay(Context context, String contents, int width, int height, int gravity) {
		this.context = context;
		applyLayoutParams(width, height, gravity);
		initViews();
		contentsText.setText(contents);
		exitButton.setOnClickListener(new ExitClickListener(this));
		confirmText.setVisibility(View.GONE);
	}

	public FloatingOverlay(Context context, String contents, String confirm, int width, int height, int gravity) {
		this.context = context;
		applyLayoutParams(width, height, gravity);
		initViews();
		contentsText.setText(contents);
		confirmText.setText(confirm);
		exitButton.setOnClickListener(new ExitTapListener(this));
		confirmText.setOnClickListener(new ConfirmTapListener(this));
	}

	private void applyLayoutParams(int width, int height, int gravity) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Not focusable, so the panel takes no key focus and keys such as back stay with the app
		// underneath; the translucent format allows its transparency.
		layoutParams = new WindowManager.LayoutParams(width,
				height,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT
				);

		// Offsets the panel by 16 dp along y, measured from the edge the gravity pins it to.
		layoutParams.y = DisplayUtils.dpToPx(context, 16.0F);
		layoutParams.gravity = gravity;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.recordscreen_custom_view, null);
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		contentsText = (TextView)rootView.findViewById(R.id.screen_record_custom_view_contents);
		confirmText = (TextView)rootView.findViewById(R.id.screen_record_custom_view_confirm);
		exitButton = (ImageButton)rootView.findViewById(R.id.screen_record_custom_view_exit);
	}

	public void show() {
		if(shown) {
			// Adding a view that is already attached throws, so a repeated show removes it first.
			hide();
			shown = false;
		}

		windowManager.addView(rootView, layoutParams);
		shown = true;
	}

	public void hide() {
		if(shown) windowManager.removeView(rootView);
		shown = false;
	}
}
