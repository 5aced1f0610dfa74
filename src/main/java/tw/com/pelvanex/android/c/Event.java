package tw.com.pelvanex.android.c;

/**
 * Public fields only. The start and end ints default to 0 and are not ordered or checked.
 */
public class Event 
{
	public int		eventType;
	public int		startTime;
	public int		endTime;
	public String 	title;
	public String 	description;
	public int 		priority;
	public String	url;
}
