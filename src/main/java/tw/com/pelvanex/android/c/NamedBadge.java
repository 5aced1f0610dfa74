/*
 * Badge that also carries a free-text description.
 */
package tw.com.pelvanex.android.c;

public class NamedBadge extends Badge
{
	public String description;
}
