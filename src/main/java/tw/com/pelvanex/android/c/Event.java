package tw.com.pelvanex.android.c;

/**
 * Public fields only. The width and height ints default to 0 and are not checked.
 */
public class Event 
{
	public int		eventType;
	public int		width;
	public int		height;
	public String 	startDate;
	public String 	endDate;
	public int 		displayType;
	public String	url;
}
