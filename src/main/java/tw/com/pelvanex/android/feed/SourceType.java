/*
 * Names the two feeds ListSwitcher can front: live and video.
 */
package tw.com.pelvanex.android.feed;

public enum SourceType {
    LIVE, VIDEO;
}
