package tw.com.pelvanex.android.c;

/**
 * One comment of a profile page's comment list. Plain holder with no defaults; commentNo is 0
 * until set.
 */
public class Profile 
{
	public int 		commentNo;
	public String	writerId;
	public String	writerNick;
	public String	text;
	public String	writerImageUrl;
	public String	writtenTime;
}
