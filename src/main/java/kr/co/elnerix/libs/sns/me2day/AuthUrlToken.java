/*
 * Plain holder pairing an authorization page URL with its token, filled by the constructor and
 * changeable through setters; neither value is checked, so either may be null.
 */
package kr.co.elnerix.libs.sns.me2day;

/**
 * <p>me2DayLogin시 인증에 필요한 서버 응답 객체</p>
 */
public class AuthUrlToken {
	
	private static final String TAG = AuthUrlToken.class.getSimpleName();
	private String url;
	private String token;
	
	public AuthUrlToken(String url, String token) {
		this.url = url;
		this.token = token;
	}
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
