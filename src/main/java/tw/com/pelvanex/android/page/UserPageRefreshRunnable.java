package tw.com.pelvanex.android.page;

/**
 * Starts a comment page load on UserPageActivity.
 */
class UserPageRefreshRunnable implements Runnable
{
    final UserPageActivity activity;

    UserPageRefreshRunnable(UserPageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadCommentPage();
    }
}
