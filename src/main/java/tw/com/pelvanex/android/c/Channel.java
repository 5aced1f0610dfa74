/*
 * Holds incoming and outgoing item lists created at construction, plus selection indexes that
 * start at -1.
 */
package tw.com.pelvanex.android.c;

public class Channel
{
	public Channel()
	{
		incoming = new ItemList();
		outgoing = new ItemList();
	}

	public ItemList incoming = null;
	public ItemList outgoing = null;
	
	public int selected = -1;
	public int lastSelected = -1;
}
