/*
 * Drives the report web view inside the hosting activity. The constructor configures the view.
 * report() shows it, builds a form body from the locale, the encrypted device id, the broadcaster
 * id and either a broadcast or a video number, sets the ticket cookie and posts the body. clear()
 * stops and wipes the page, history, cache and session cookies, then hides the view. The context
 * must be an Activity whose layout contains report_webview.
 */
package tw.com.pelvanex.android.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import org.apache.http.util.EncodingUtils;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CustomWebView;
import tw.com.pelvanex.android.utils.UserAgent;

public class ReportWebView
{
	private Context context = null;
	private CustomWebView webView = null;
	
	public ReportWebView(Context context)
	{
		this.context = context;
		
		initWebView();
	}
	
	private void initWebView()
	{
		// The cast fails if the context is not an Activity, and setInitialScale throws if the
		// layout has no report_webview.
		this.webView = (CustomWebView)((Activity)this.context).findViewById(R.id.report_webview);
		this.webView.setInitialScale(1);
		
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Caching is off, so each report page is fetched fresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUserAgentString(UserAgent.buildUserAgentWithSettings(this.context, webSettings));

		this.webView.setCallback(new ReportWebClient(this));
	}
	
	@SuppressWarnings("deprecation")
	private void setCookies()
	{
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// The ticket value is read from preferences under the pref_key_cookie key.
		String cookieValue = PreferenceHelper.getString(this.context, this.context.getString(R.string.pref_key_cookie));
		// Below SDK 14 the domain goes into the cookie string itself; on later versions the dotted
		// host is passed as the cookie URL instead.
		if(DeviceUtils.getSdkVersion() < 14)
		{
			cookieManager.setCookie("streamsite.example", "GaftvTicket=" + cookieValue + ";domain=streamsite.example");
		}
		else
		{
			cookieManager.setCookie(".streamsite.example", "GaftvTicket=" + cookieValue);
		}

		CookieSyncManager.getInstance().sync();
	}
	
	public void report(String bjid, String bno, boolean isLive)
	{
		this.webView.setVisibility(View.VISIBLE);
		
		// The body has the form lc=…&di=…&bid=…, followed by &bno= for a live broadcast or &vno=
		// for a video.
		StringBuffer data = new StringBuffer();
		data.append("lc=").append(tw.com.pelvanex.android.utils.DeviceUtils.getLocale(this.context));
		
		String did;
		try
		{
			did = tw.com.pelvanex.android.utils.DeviceUtils.getEncryptedDeviceId(this.context);
		}
		catch(Exception e)
		{
			// If the device id cannot be obtained, the report is abandoned and nothing is posted.
			return;
		}
		
		data.append("&di=").append(did);
		data.append("&bid=").append(bjid);
		
		if(isLive)
		{
			data.append("&bno=").append(bno);
		}
		else
		{
			data.append("&vno=").append(bno);
		}
		
		// Cookies are set before posting so that the request carries the ticket.
		setCookies();
		this.webView.postUrl("http://mobile.streamsite.example/report.php", EncodingUtils.getBytes(data.toString(), "BASE64"));
	}

	public void clear()
	{
		this.webView.stopLoading();
		this.webView.clearHistory();
		this.webView.clearCache(true);
		this.webView.clearView();
		this.webView.loadUrl("about:blank");
		
		// removeSessionCookie acts on the app-wide CookieManager, so it drops session cookies for
		// every web view, not only this one.
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().stopSync();
		
		this.webView.setVisibility(View.GONE);
	}

	public boolean isShown()
	{
		return this.webView.isShown();
	}
}
