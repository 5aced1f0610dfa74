package tw.com.pelvanex.android;

import android.app.Application;

import tw.com.pelvanex.android.c.Event;

/**
 * Application state shared across activities.
 */
public class GlobalAfreecaApplication extends Application {

    /** Login status & sound status */
    public boolean
            isLoggedIn = false,
            isSoundEnabled = true;
    /** Current selected category index */
    public int currentCategoryGroup = 0, currentCategoryChild = 0;
    /** cookie set */
    public String sessionToken = null;
    /** Unread letter count */
    public int pendingCount = 0;
    /** User info */
    public Event userInfo = null;
    /** Time out session. seconds */
    public int timeoutSeconds = 120;

}
