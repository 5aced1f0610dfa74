package tw.com.pelvanex.android.b;

/**
 * One chat row shown by the players' and the studio's chat lists. type is the row style code
 * (see ChatAdapter); userId and nick name the sender; starCount is set on star rows.
 */
public class ChatMessage
{
	public int type;
	public String userId;
	public String nick;
	public String message;
	public String starCount;
	public long timestamp;

	/**
	 * Field-by-field copy. The fields are primitives or immutable strings, so the copy shares
	 * nothing mutable.
	 */
	public ChatMessage copy()
	{
		ChatMessage copied = new ChatMessage();
		copied.type = type;
		copied.userId = userId;
		copied.nick = nick;
		copied.message = message;
		copied.starCount = starCount;
		copied.timestamp = timestamp;
		return copied;
	}
}
