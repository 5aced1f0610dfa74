package tw.com.pelvanex.android.page;

/**
 * Posts a profile update back onto MyPageActivity.
 */
class MyPageRefreshRunnable implements Runnable
{
    final MyPageActivity activity;

    MyPageRefreshRunnable(MyPageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        this.activity.updateProfile();
    }
}
