package tw.com.pelvanex.android.c;

/**
 * Public fields default to 0 or null, and nothing is validated.
 */
public class Message2 extends BaseMessage
{
	public int id;
	public int time;
	public int level;

	public String name;
	public String text;
	
	public String imageUrl;
	public String link;
}
