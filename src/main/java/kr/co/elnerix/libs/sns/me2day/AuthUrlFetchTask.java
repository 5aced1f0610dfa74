/*
 * Runs on a background thread to request the authorization URL and token. It stores them on the
 * shared Me2DayLogin, then posts ShowDialogTask to the login's handler, which opens the dialog or
 * reports that no URL arrived.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.text.TextUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import kr.co.elnerix.libs.sns.core.HttpUtil;

/**
 * <p>인증용 URL을 받아오는 서버호출 작업</p>
 */
class AuthUrlFetchTask implements Runnable {

	final Me2DayLogin login;
	
	AuthUrlFetchTask(Me2DayLogin me2dayLogin) {
		this.login = me2dayLogin;
	}
	
	@Override
	public void run() {
		try {
			StringBuffer sb = new StringBuffer();
			// When the system property is set, it replaces the default API base; the app key was
			// stored by the Me2DayLogin constructor.
			sb.append(System.getProperty("me2day.api.url", "https://me2day.net/api")).append("/get_auth_url.json");
			sb.append("?akey=").append(Me2DaySession.getAppKey(login.context));

			JSONObject jsonObject = HttpUtil.executeForJson(null, sb.toString());
			String url = jsonObject.optString("url");
			String token = jsonObject.optString("token");

			// authInfo is replaced only when both values are non-empty; otherwise it keeps its
			// previous value.
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(token)) {
				login.authInfo = new AuthInfo();
				login.authInfo.setUrl(url);
				login.authInfo.setToken(token);
			}			
			
		} catch (ConnectTimeoutException e) {
			if (login.callback != null) {
				login.callback.onError(Me2DayLogin.ERROR_TIMEOUT);
			}
		} catch (Exception e) {
			if (login.callback != null) {
				login.callback.onError(Me2DayLogin.ERROR_UNKNOWN);
			}
		} 
		// Posted after success and after errors alike, so ShowDialogTask always dismisses the
		// spinner on the handler's thread and decides by authInfo.
		login.handler.post(new ShowDialogTask(this));
	}
	
	
}
