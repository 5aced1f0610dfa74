/*
 * Serializable description of a stream: title, size, viewer count, URL, owner, category, tag,
 * thumbnail, language, duration, live and recording flags, and priority.
 */
package tw.com.pelvanex.android.c;

import java.io.Serializable;

public class StreamInfo2 implements Serializable
{
	/**
	 * Index and state start at NO_VALUE (-1) rather than 0, so a 0 stays a real value.
	 */
	public static final int NO_VALUE = -1;
	public static final int INVALID = -2;
	
	/**
	 * A fixed serial id keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 6824020020111958867L;
	
	public String title;
	
	public int width;
	public int height;
	
	public int viewers;
	
	public String url;
	public String owner;
	
	public String category;
	public String tag;
	
	public String thumbnail;
	
	public String language;
	
	public int duration;
	
	public boolean live;
	public boolean recording;
	
	public int priority;
	
	public int index = NO_VALUE;

	public int state = NO_VALUE;
	
	public boolean muted = false;
	
	public boolean visible = true;
}
