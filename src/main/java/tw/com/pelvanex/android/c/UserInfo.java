package tw.com.pelvanex.android.c;

/**
 * Broadcaster page info from getBroadcasterInfo. broadcastNo is 0 when not live.
 */
public class UserInfo
{
	public String broadcasterId;
	public String broadcasterNick;
	/**
	 * 0 means not live; any other value is the live broadcast.
	 */
	public int broadcastNo;
	public String thumbnailUrl;
	public String backgroundUrl;
	public String broadcastTime;
	public int fanCount;
	public long totalView;
	public String description;
	public boolean isFollowing;
	public int friendType;
	public int streamType;
}
