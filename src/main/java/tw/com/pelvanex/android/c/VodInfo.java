package tw.com.pelvanex.android.c;

import java.util.ArrayList;

/**
 * VOD details from getVideoInfo; files holds one ItemInfo per part (stream, chat url, range).
 */
public class VodInfo
{
	public int total;
	public int totalTime;
	public int totalNote;
	public String createTime;
	public String videoNo;
	public String broadcasterId;
	public String broadcasterNick;
	public String category;
	public String title;
	public int viewCount;
	public String thumbnailUrl;
	public String resolution;
	public String status;
	public String videoType;
	public int mark;
	public int playStart;
	public int playEnd;
	/**
	 * Raw list with one ItemInfo per part, so elements must be cast when read.
	 */
	public ArrayList files;
}
