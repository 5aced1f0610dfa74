package tw.com.pelvanex.android.c;

/**
 * Sign-up form values. token is the SNS id (tokenSecret its secret), snsType 1 Facebook, 2 Twitter.
 */
public class FormRequest
{
	public String email;
	public String nickname;
	public String password;
	public String year;
	public String month;
	public String day;
	/**
	 * 2 for the female choice, otherwise 1 (see SignAdditionalInfoDialog).
	 */
	public int gender;
	public int snsType;
	public String token;
	public String tokenSecret;
}
