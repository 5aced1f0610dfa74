/*
 * Deletes one comment by number for the page owner in activity.userId, setting activity.deleting
 * and queuing a list reset on the handler before the request. The PageInfo returned by the delete
 * call goes to onCommentsLoaded; an ApiException instead shows dialog 0 with its message.
 */
package tw.com.pelvanex.android.page;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.PageInfo;

class DeleteCommentTask implements Runnable
{
    final BasePageActivity activity;
    private final int commentNo;

    DeleteCommentTask(BasePageActivity activity, int commentNo)
    {
        this.activity = activity;
        this.commentNo = commentNo;
    }

    public void run() {
        activity.deleting = true;
        // The list the adapter shows is cleared on the UI thread.
        activity.handler.post(new Runnable() {
            public void run() {
                activity.resetComments();
            }
        });
        try {
            PageInfo info = ApiManager.deleteComment(activity.getApplicationContext(), activity.userId, this.commentNo);
            activity.onCommentsLoaded(info);
        } catch (ApiException e) {
            activity.showMessageDialog(0, e.getMessage());
        }
    }
}
