/*
 * Plain holder pairing a numeric badge id with its name.
 */
package tw.com.pelvanex.android.c;

public class Badge
{
	public int badgeId;
	public String badgeName;
}
