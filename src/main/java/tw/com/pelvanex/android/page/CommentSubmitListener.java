package tw.com.pelvanex.android.page;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Sends the comment for any IME action id from 0 to 6. Every other action is swallowed without
 * sending.
 */
class CommentSubmitListener implements TextView.OnEditorActionListener
{
    final BasePageActivity activity;

    CommentSubmitListener(BasePageActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            default:
                return true;

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
        }
        // Only action ids 0 to 6 fall through to here. The default branch returns before reaching
        // it.
        activity.submitComment();

        return true;
    }
}
