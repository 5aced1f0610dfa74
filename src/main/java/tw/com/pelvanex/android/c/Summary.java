/*
 * Paging counts (total, count, limit, offset) with a title and subtitle.
 */
package tw.com.pelvanex.android.c;

public class Summary
{		
	public int total;
	public int count;
	public int limit;
	public int offset;
	public String title;
	public String subtitle;
}
