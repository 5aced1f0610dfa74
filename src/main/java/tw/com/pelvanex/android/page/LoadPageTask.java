/*
 * Fetches page activity.currentPage of the comment list for activity.userId and passes the
 * PageInfo to onCommentsLoaded; an ApiException shows dialog 0 with its message.
 */
package tw.com.pelvanex.android.page;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.PageInfo;

class LoadPageTask implements Runnable
{
    final BasePageActivity activity;

    LoadPageTask(BasePageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        try {
            // currentPage is read when run executes, not when the task is built.
            PageInfo info = ApiManager.getCommentList(activity.getApplicationContext(), activity.userId, activity.currentPage);
            activity.onCommentsLoaded(info);
        }
        catch (ApiException e) {
            activity.showMessageDialog(0, e.getMessage());
        }
    }
}
