package tw.com.pelvanex.android.page;

/**
 * Posts a profile update back onto UserPageActivity.
 */
class UserPageRefreshRunnable implements Runnable
{
    final UserPageActivity activity;

    UserPageRefreshRunnable(UserPageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        this.activity.updateProfile();
    }
}
