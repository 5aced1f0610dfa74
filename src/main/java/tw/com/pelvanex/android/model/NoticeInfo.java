package tw.com.pelvanex.android.model;

/**
 * A notice shown for the live broadcast; a type other than 0 makes the player close without its
 * exit notice.
 */
public class NoticeInfo {
    /**
     * Only 0 keeps the player's exit notice; any other value skips it.
     */
    public int type;
}
