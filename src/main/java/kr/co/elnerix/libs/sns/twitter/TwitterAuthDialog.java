/*
 * Shows the Twitter authorization page in a full-screen WebView and passes the resulting PIN to an
 * AuthCallback. If a callback URL is set and a navigation URL contains it, the oauth_verifier
 * value goes straight to onPinReceived. Otherwise, after each page load, injected JavaScript sends
 * the first code element's HTML to HtmlPinReceiver. That receiver stores the HTML and reveals the
 * input row, and the check button forwards typed input only if it matches. Load errors go to
 * onError and close the dialog.
 */
package kr.co.elnerix.libs.sns.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import kr.co.elnerix.libs.sns.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/** 
 * @brief 트위터 인증 로그인 다이얼로그를 생성한다
 * 
 */
public class TwitterAuthDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = TwitterAuthDialog.class.getSimpleName();
	/**
	 * Name under which HtmlPinReceiver is exposed to page scripts; the script built in
	 * onPageFinished must call this same name.
	 */
	private static final String JS_INTERFACE_NAME = "EXPORT_HTML"; 
	
	private View contentView;
	private WebView webView;
	private String callbackUrl;
	private String authUrl;
	/**
	 * Stays null until the page yields non-empty code HTML; onClick accepts typed input only when
	 * it equals this.
	 */
	private String pagePin;
	private ProgressDialog progressDialog;
	private AuthCallback listener;
	private Handler handler;
	private Toast toast;
	Context context;
	
	/**
	 * Package-visible so ShowPinInputTask and PinEditorActionListener can reach these views.
	 */
	LinearLayout inputContainer;
	EditText pinInput;
	Button checkButton;
	
	/**
	 * Leaves callbackUrl null, so URL interception is off and only the PIN path applies.
	 */
	public TwitterAuthDialog(Context context, String url, AuthCallback listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.authUrl = url;
		this.listener = listener;
	}
	
	public TwitterAuthDialog(Context context, String url, String callback, AuthCallback listener) {
		this(context, url, listener);
		this.callbackUrl = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Created here, so it posts to the thread running onCreate; the JavaScript bridge thread
		// uses it to reach the views.
		handler = new Handler();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(context.getString(R.string.libs_sns_common_loading));
		
		LayoutInflater inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		contentView = inflater.inflate(R.layout.libs_sns_layout_twitter_auth_dialog, null);
		
		webView = (WebView)contentView.findViewById(R.id.libs_sns_twitter_auth_webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new AuthWebViewClient());
		// Required for the javascript URL that onPageFinished loads to read the PIN.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.addJavascriptInterface(new HtmlPinReceiver(), JS_INTERFACE_NAME);
		webView.loadUrl(authUrl);
		
		inputContainer = (LinearLayout)contentView.findViewById(R.id.libs_sns_input_container);
		inputContainer.setVisibility(View.GONE);
		
		pinInput = (EditText)contentView.findViewById(R.id.libs_sns_input_pin_number);
		pinInput.setOnEditorActionListener(new PinEditorActionListener(this));

		checkButton = (Button)contentView.findViewById(R.id.libs_sns_button_check_pin_number);
		checkButton.setOnClickListener(this);
		
		contentView.setVisibility(View.INVISIBLE);		
		addContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	@Override
	public void onClick(View view) {
		if ( view == checkButton ) {
			String inputPin = pinInput.getEditableText().toString().trim();
			
			// 입력이 없을때
			if ( TextUtils.isEmpty(inputPin) ) {
				toast.setText(R.string.libs_sns_twitter_error_empty_pin);
				toast.show();
			} 
			// 인증코드가 맞지 않을때
			else if ( !TextUtils.equals(pagePin, inputPin) ) {
				toast.setText(R.string.libs_sns_twitter_error_incorrect_pin);
				toast.show();
			}
			// 인증코드가 일치할때
			else {
				// This does not close the dialog; with TwitterAuthenticator as listener,
				// AccessTokenResultTask closes it later.
				if ( listener != null ) listener.onPinReceived(inputPin);
			}
		}
	}
	
	/**
	 * 인증과정 이벤트 처리
	 *
	 */
	public interface AuthCallback {
		/**
		 * PIN번호를 정상적으로 받았을때 호출한다
		 * @param pin
		 */
		void onPinReceived(String pin);
		/**
		 * 에러 발생했을때 호출된다
		 * @param erroCode
		 */
		void onError(int erroCode);
	}
	/**
	 * WebView Client 내부 클레스
	 *
	 */
	private class AuthWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 콜백 URL을 받았을때 url파라메터로 처리를 
			if ( !TextUtils.isEmpty(callbackUrl) && url.contains(callbackUrl) ) {
				try {
				    // Query pairs are decoded as UTF-8, and only the first oauth_verifier is used.
				    List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), "utf-8");
					for (NameValuePair nvp : params) {
						if ( TextUtils.equals("oauth_verifier", nvp.getName()) ) {
							if ( listener != null ) listener.onPinReceived(nvp.getValue());
							break;
						}
					}
				} catch (URISyntaxException e) {}
				// Returning true keeps the WebView from loading the callback URL, even when the
				// URL could not be parsed and nothing was forwarded.
				return true;
			} else {
				return false;
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressDialog.show();
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
			contentView.setVisibility(View.VISIBLE);
			// 페이지 내부 HTML정보를 전해달라고 요청
			webView.loadUrl(
				"javascript:window." + JS_INTERFACE_NAME + ".showHTML(" + 
				"document.getElementsByTagName('code')[0].innerHTML" + 
				");"
			);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The error code is reported before the dialog closes; TwitterAuthenticator maps a
			// timeout to RESULT_ERROR_REMOTE and all others to RESULT_ERROR_NETWORK.
			if ( listener != null ) listener.onError(errorCode);
			dismiss();
		}
	}
	
	/**
	 * Exposed to page JavaScript; showHTML runs on the WebView bridge thread, not the UI thread,
	 * so view changes go through handler.
	 */
	class HtmlPinReceiver {
		// PIN 입력창을 띄우는 태스크가 다이얼로그에 접근할 때 사용한다
		final TwitterAuthDialog dialog = TwitterAuthDialog.this;
		
		private HtmlPinReceiver() {}
		
		@JavascriptInterface
		public void showHTML(String html) {
			// Empty HTML is ignored, and an earlier pagePin is kept.
			if ( !TextUtils.isEmpty(html) ) {
				pagePin = html;
				handler.post(new ShowPinInputTask(this));
			}
		}
	}
	

}
