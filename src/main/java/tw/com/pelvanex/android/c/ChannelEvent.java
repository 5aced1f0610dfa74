package tw.com.pelvanex.android.c;

/**
 * Account data handed over by an SNS sign-in for the SNS sign-up form.
 */
public class ChannelEvent
{
	public String email;
	public String nickname;
	public String gender;
	public String suggestedNickname;
	public String snsId;
	/**
	 * snsToken is a credential; keep it out of logs.
	 */
	public String snsToken;
}
