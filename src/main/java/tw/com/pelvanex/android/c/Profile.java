package tw.com.pelvanex.android.c;

/**
 * Plain holder with no defaults. userId is 0 until set.
 */
public class Profile 
{
	public int 		userId;
	public String	nickname;
	public String	profileImage;
	public String	bio;
	public String	country;
	public String	birthday;
}
