/*
 * Submits the comment when the keyboard's editor action is one of the seven listed ids, which fall
 * through past the switch to submitComment; any other id returns early without submitting.
 */
package tw.com.pelvanex.android.page;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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

            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_NONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
        }
        activity.submitComment();

        // Both paths return true, so every editor action is consumed and the TextView's default
        // handling, such as moving focus on NEXT, is skipped.
        return true;
    }
}
