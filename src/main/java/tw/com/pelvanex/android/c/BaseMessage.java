package tw.com.pelvanex.android.c;

/**
 * Server result with the notice (maintenance), version (update / reset) and instant message
 * fields the start and broadcast calls fill in.
 */
public class BaseMessage
{
	public int resultCode;
	public int resetLoginData;

	public String characterSet;
	public String webUrl;

	/**
	 * Notice times are kept as the server's strings; nothing here parses them.
	 */
	public String noticeStartTime;
	public String noticeEndTime;
	public String noticeMessage;
	public String noticeUrl;

	public String versionStatus;
	public String versionMessage;
	public String versionUrl;
}
