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
    /** Sign-in outcome: signInResult 2 = id known (-50), 1 = uid only (-51);
     *  existingUidType = uid_type of an account already in use (-53), 1 = user id */
    public int signInResult = 0, existingUidType = 0;
    /** site where the account already in use (-53) is registered */
    public String siteAddress = null;
    /** Set by FeaturedActivity: 1 live, 2 VOD picked (BroadListActivity then shows that tab) */
    public int pickedListTab = 0;
    /** Mobile banner event (ApiManager.getMobileBanner) */
    public Event bannerEvent = null;
    /** Player local buffer size (developer setting) */
    public int localBufferSize = 120;

}
