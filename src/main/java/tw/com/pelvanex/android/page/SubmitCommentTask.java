package tw.com.pelvanex.android.page;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.PageInfo;

/**
 * Background job that sends the typed comment text and receives the refreshed comment list.
 */
class SubmitCommentTask implements Runnable
{
    final BasePageActivity activity;
    private final String text;

    SubmitCommentTask(BasePageActivity activity)
    {
        this.activity = activity;
        // Read on the UI thread: a list update there clears the input.
        this.text = activity.commentEditText.getText().toString();
    }

    public void run() {
        // The flag and the list reset are set before the network call, so they are already in
        // effect even if the call fails.
        activity.uploading = true;
        // The list the adapter shows is cleared on the UI thread.
        activity.handler.post(new Runnable() {
            public void run() {
                activity.resetComments();
            }
        });
        try {
            PageInfo info = ApiManager.insertComment(activity.getApplicationContext(), activity.userId, text);
            activity.onCommentsLoaded(info);
        } catch (ApiException e) {
            activity.showMessageDialog(0, e.getMessage());
        }
    }
}
