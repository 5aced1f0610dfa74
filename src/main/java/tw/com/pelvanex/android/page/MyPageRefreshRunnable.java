package tw.com.pelvanex.android.page;

/**
 * Starts a comment page load on MyPageActivity.
 */
class MyPageRefreshRunnable implements Runnable
{
    final MyPageActivity activity;

    MyPageRefreshRunnable(MyPageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadCommentPage();
    }
}
