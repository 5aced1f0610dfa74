/*
 * One page of a paged message result: page number, total, a more flag, a cursor, a next URL and a
 * raw list of messages.
 */
package tw.com.pelvanex.android.c;

import java.util.ArrayList;

public class MessagePage 
{
	private int					page;
	private int					total;	
	private boolean				more;
	private String 				cursor;
	private String				nextUrl;	
	/**
	 * Null until setMessages runs, so anyone calling getMessages must handle null.
	 */
	private ArrayList    		messages;
	
	public int getPage() 
	{
		return page;
	}
	
	public void setPage(int page) 
	{
		this.page = page;
	}
	
	/**
	 * Returns false until setMore(true) runs, since a boolean field defaults to false.
	 */
	public boolean isMore() 
	{
		return more;
	}
	
	public void setMore(boolean more) 
	{
		this.more = more;
	}
	
	public ArrayList getMessages() 
	{
		return messages;
	}
	
	public void setMessages(ArrayList messages) 
	{
		this.messages = messages;
	}
	
	public String getNextUrl() 
	{
		return nextUrl;
	}
	
	public void setNextUrl(String nextUrl) 
	{
		this.nextUrl = nextUrl;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
	
	
}
