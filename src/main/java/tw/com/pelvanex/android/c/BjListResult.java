/*
 * Parsed list page with paging counts. ListItem holds the user fields that both row kinds share;
 * BjItem adds the best-broadcaster data and LiveItem adds the ranking figures.
 */
package tw.com.pelvanex.android.c;

import java.util.ArrayList;

/**
 * A page of the best-broadcaster (BjItem) or ranking (LiveItem) list.
 */
public class BjListResult
{
	public int result;
	public int totalPage;
	public int total;
	/**
	 * Raw list left null until something sets it, so check it before iterating.
	 */
	public ArrayList items = null;

	public static class ListItem
	{
		public int userId;
		public String userNick;
		public String channelName;
		public String profileImageUrl;
	}

	public static class BjItem extends ListItem
	{
		public String memo;
		public int newType;
		public String rank;
		public int fan;
		public int follower;
		public int followCheck;
	}

	public static class LiveItem extends ListItem
	{
		public int totalRank;
		public int totalRankChange;
		public String avgViewData;
		public String maxViewData;
		public String broadTimeData;
		public String followerData;
		public String starData;
		public int liveCheck;
		public int broadNo;
	}
}
