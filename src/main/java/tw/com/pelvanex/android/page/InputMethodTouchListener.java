/*
 * Touch listener that brings up the soft keyboard when the keyboard is not active for the comment
 * field.
 */
package tw.com.pelvanex.android.page;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputMethodTouchListener implements View.OnTouchListener
{
    final BasePageActivity activity;

    InputMethodTouchListener(BasePageActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The string is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
        if (!imm.isActive(activity.commentEditText)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
