package kr.co.elnerix.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports Back presses that reach it before the input method, together with the
 * current text.
 */
public class NEditText extends EditText {
	@SuppressWarnings("unused")
	private static final String TAG = NEditText.class.getSimpleName();

	private OnImeBackKeyListener listener;

	public NEditText(Context context) {
		super(context);
	}

	public NEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnImeBackKeyListener(OnImeBackKeyListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release is reported, so one press calls the listener once; the event still
		// goes on to the default handling.
		if (listener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			listener.onImeBack(getText().toString());
		}

		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Back Button Listener. Called only when the Back key is pressed to exit the Soft Keyboard.
	 * 
	 */
	public interface OnImeBackKeyListener {
		/**
		 * Called if Back Key is Pressed
		 * 
		 * @param text
		 * Text
		 */
		public void onImeBack(String text);
	}
}
