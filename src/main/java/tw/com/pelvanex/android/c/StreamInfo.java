package tw.com.pelvanex.android.c;

import java.util.HashMap;

/**
 * Live broadcast details from getLiveStreamInfo: chat, join and gateway servers, ticket and the
 * stream url (or bitrate -> url map).
 */
public class StreamInfo
{
	public String characterSet;
	public int displayType;
	public String broadcasterId;
	public String broadcastNo;
	public String category;
	public String userName;
	public String title;
	public int kday;
	public String ticket;
	public String ctIp;
	public int ctPort;
	public String chIp;
	public int chPort;
	public int chatNo;
	public String gatewayIp;
	public int gatewayPort;
	public int streamType;
	public String imageServer;
	public int nType;
	public int viewCount;
	/**
	 * Raw map of bitrate to url, so keys and values need casting. streamUrl is the single-url
	 * form.
	 */
	public HashMap streamUrls;
	public String streamUrl;
	public long startTime;
	public int mark;
}
