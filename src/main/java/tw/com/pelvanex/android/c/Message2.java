/*
 * Extends BaseMessage with id, level, name, stream key, image URL and relay address fields.
 */
package tw.com.pelvanex.android.c;

public class Message2 extends BaseMessage
{
	public int id;
	public int relayPort;
	public int level;

	public String name;
	public String streamKey;
	
	public String imageUrl;
	public String relayIp;
}
