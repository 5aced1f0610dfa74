/*
 * Sends keyboard actions from the password field to the activity's submitPasswordChange.
 */
package tw.com.pelvanex.android.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Every listed IME action, including unspecified and none, submits the password change, whichever key the
 * keyboard shows.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final SettingChangePasswordActivity activity;

    PasswordEditorActionListener(SettingChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_NONE:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_SEARCH:
                // A hardware Enter key sends both a down and an up event. Acting only on
                // ACTION_DOWN, or on the null event of a soft-keyboard action, submits once per
                // press.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.submitPasswordChange();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every action, listed or not, so the keyboard's default handling
        // never runs.
        return true;
    }
}
