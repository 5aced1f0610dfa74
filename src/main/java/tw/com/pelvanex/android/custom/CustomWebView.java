/*
 * WebView subclass that enables JavaScript, sets a user agent built from its own settings, and
 * shows page alerts and confirms as native dialogs. Page events pass through an inner
 * WebViewClient. It forwards start, finish and error events to the BaseWebViewClient given to
 * setCallback and hands URL loading to a SchemeParser. That client is installed only by
 * setCallback. Until setCallback is called, page events get the WebView's default handling, while
 * the dialog client is active from construction.
 */
package tw.com.pelvanex.android.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.UserAgent;

/**
 * Custom WebView
 * <p>WebView에서 Activity에서 쓰이는 기능들을 핸들링</p>
 */
public class CustomWebView extends WebView {
	
	private Context context;
	private WebViewClient pageClient;
	private WebChromeClient chromeClient;
	/**
	 * Created in setCallback together with the callback, so it stays null until that call.
	 */
	private SchemeParser urlHandler;

	BaseWebViewClient callback;
	
	
	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		setupWebView();
	}

	/**
	 * WebView의 각종 설정들을 초기화한다
	 */
	private void setupWebView() {
		pageClient = new PageEventClient();
		chromeClient = new DialogChromeClient();
		getSettings().setJavaScriptEnabled(true);
		// UserAgent derives the agent string from the current settings, and the string is then
		// written back into those settings.
		getSettings().setUserAgentString( UserAgent.buildUserAgentWithSettings(context, getSettings()) );
		getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setVerticalScrollbarOverlay(true);
        
        // Only the chrome client is installed here; the page client waits for setCallback.
        setWebChromeClient(chromeClient);
	}
	
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupWebView();
	}

	
	/**
	 * WebView 이벤트 수신자
	 * <p>
	 * 페이지 로딩상태 등의 정보를 처리하기
	 * 위해 사용되는 callback 등록
	 * </p>
	 * 
	 * @param callback 콜백 인스턴스
	 */
	public void setCallback(BaseWebViewClient callback) {
		this.callback = callback;
		// Rebuilt on each call, so URL handling reports to the callback just set.
		urlHandler = new SchemeParser(context, this.callback);
		
		// Installing the page client only now means no page event reaches a null urlHandler
		// through this path.
		setWebViewClient(pageClient);
	}
	
	
	/**
	 * WebView의 WebviewClient 
	 * <p>페이지 로딩/등록 정보를 컨트롤 하기 위해 쓰이는 이벤트</p>
	 */
	private class PageEventClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String targetUrl, Bitmap favIcon) {
			super.onPageStarted(view, targetUrl, favIcon);
			
			// A null callback only skips the forwarding; the base behaviour above still runs
			// first.
			if(CustomWebView.this.callback != null) {
				callback.onPageStarted(view, targetUrl, favIcon);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String targetUrl) {
			super.onPageFinished(view, targetUrl);
			
			if(CustomWebView.this.callback != null) {
				callback.onPageFinished(view, targetUrl);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			if(CustomWebView.this.callback != null) {
				callback.onReceivedError(view, errorCode, description, failingUrl);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {

			// The parser's boolean decides; true means the WebView does not load the URL itself.
			if(urlHandler != null) {
				return urlHandler.handleUrl(targetUrl);
			} else return super.shouldOverrideUrlLoading(view, targetUrl);
		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Form data is resent each time a page asks for resubmission, with no prompt to the
			// user.
			resend.sendToTarget();
		}
		
	}
	

	/**
	 * WebView의 WebChromeClient 
	 * <p>Alert Dialog나 Confirm Dialog, 기타 Javascript 등에서
	 * 사용하는 컨트롤을 담당하기 위해 사용되는 이벤트</p>
	 */
	class DialogChromeClient extends WebChromeClient {
		/**
		 * Holds the outer view; the dialog listeners below are given this client together with the
		 * JsResult.
		 */
		final CustomWebView customWebView = CustomWebView.this;

		private DialogChromeClient() {}

	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle(R.string.alert_title_notice);
	        builder.setMessage(message);
	        builder.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result));
	        // Back presses cannot dismiss the dialog, so it closes only through its buttons.
	        builder.setCancelable(false);
	        AlertDialog dialog  = builder.create();
	        dialog.show();
	        // Returning true tells the WebView that the app shows the dialog itself and will
	        // answer through result.
	        return true;
	    }
	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        AlertDialog.Builder builder  = new AlertDialog.Builder(context);
	        builder.setTitle(R.string.alert_title_notice);
	        builder.setMessage(message);
	        builder.setPositiveButton(android.R.string.ok,  new JsConfirmAltListener(this, result));
	        // A confirm gets a second button, whose listener receives the same JsResult as the OK
	        // button.
	        builder.setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result));
	        builder.setCancelable(false);
	        AlertDialog dialog  = builder.create();
	        dialog.show();
	        return true;
	    }
	}
}
