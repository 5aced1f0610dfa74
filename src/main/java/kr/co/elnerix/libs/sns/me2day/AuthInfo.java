/*
 * Holds the authorization page URL and its token; AuthUrlFetchTask fills one in and
 * Me2DayAuthDialog loads its URL.
 */
package kr.co.elnerix.libs.sns.me2day;

public class AuthInfo {

	private static final String TAG = AuthInfo.class.getSimpleName();
	
    private String url;
    private String token;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
