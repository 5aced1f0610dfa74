/*
 * Labeled value plus start and end index ints, with no range checks.
 */
package tw.com.pelvanex.android.c;

public class ItemInfo 
{
	public String label;
	public String value;
	public int startIndex;
	public int endIndex;
}
