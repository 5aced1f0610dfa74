/*
 * Bean for one chat line: type, level, sender, name, text, link, color, font size and position,
 * each behind a getter and setter that stores values without checks.
 */
package tw.com.pelvanex.android.c;

public class ChatMessage 
{
	private int 	type;
	private int		level;
	private String  sender;
	private String	name;
	private String	text;
	private String	link;
	private int 	color;
	private float 	fontSize;
	private int 	position;
	
	/**
	 * Every string starts empty rather than null and every number starts at 0. Type is not
	 * assigned here and keeps Java's default of 0, so a new message reads as type 0 until setType
	 * runs.
	 */
	public ChatMessage()
	{
		this.text = "";
		this.name = "";
		this.sender = "";
		this.fontSize = 0;
		this.color = 0;
		this.level = 0;
		this.link = "";
		this.position = 0; 
	}
	
	public String getText() 
	{
		return text;
	}

	public void setText(String text) 
	{
		this.text = text;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getSender() 
	{
		return sender;
	}

	public void setSender(String sender) 
	{
		this.sender = sender;
	}

	public float getFontSize() 
	{
		return fontSize;
	}

	public void setFontSize(float fontSize) 
	{
		this.fontSize = fontSize;
	}

	public int getColor() 
	{
		return color;
	}

	public void setColor(int color) 
	{
		this.color = color;
	}

	public int getType() 
	{
		return type;
	}

	public void setType(int type) 
	{
		this.type = type;
	}

	public int getLevel() 
	{
		return level;
	}

	public void setLevel(int level) 
	{
		this.level = level;
	}

	public String getLink() 
	{
		return link;
	}

	public void setLink(String link) 
	{
		this.link = link;
	}

	public int getPosition() 
	{
		return position;
	}

	public void setPosition(int position) 
	{
		this.position = position;
	}
}
