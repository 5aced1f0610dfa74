/*
 * Shows the authorization page in a full-screen translucent WebView dialog and watches navigation
 * for the stored callback URL. When the page reaches it, handleRedirect reads result, user_id and
 * user_key from the query, saves the user in Me2DaySession and reports to the AuthListener, which
 * ShowDialogTask sets to Me2DayLogin. PageClient drives loading, the spinner and error reporting,
 * while DialogChromeClient turns JavaScript alert and confirm calls into native AlertDialogs. Both
 * PageClient hooks can see the callback URL, so the finished flag keeps the redirect from being
 * handled twice.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import kr.co.elnerix.libs.sns.R;

public class Me2DayAuthDialog extends Dialog {

	private static final String TAG = Me2DayAuthDialog.class.getSimpleName();
	
	private LinearLayout layout;
	private WebView webView;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private AuthListener listener;
	
	private Context context;
	private AuthInfo authInfo;
	/**
	 * Set by handleRedirect; both PageClient hooks check it so the callback URL is acted on once
	 * per dialog.
	 */
	private boolean finished = false;
	
	public Me2DayAuthDialog(Context context, AuthInfo authInfo, AuthListener listener) {
		// The translucent, title-less theme lets the page fill the screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.authInfo = authInfo;
		this.listener = listener;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is the last step of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(context.getString(R.string.libs_sns_common_loading));
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        layout = (LinearLayout) inflater.inflate(R.layout.libs_sns_layout_me2day_auth_dialog, null);        
        webView = (WebView) layout.findViewById(R.id.libs_sns_me2day_auth_webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);    
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new DialogChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);        
        webSettings.setSavePassword(false);
        // Loading starts while the layout is still invisible; it stays hidden until the first
        // onPageFinished, so only the progress dialog shows meanwhile.
        webView.loadUrl(authInfo.getUrl());
        
        layout.setVisibility(View.INVISIBLE);
        setContentView(layout);
    }
	
    /**
     * For a query such as ?result=true&user_id=a&user_key=b, the user is stored and onAuthorized
     * fires. Any other result value, including none, fires onDenied. A true result with an empty
     * id fires neither, but the dialog still closes.
     */
    private void handleRedirect(String url) {
    	
    	finished = true;
    	
    	Uri uri = Uri.parse(url);
    	String result = uri.getQueryParameter("result");
    	String userId = uri.getQueryParameter("user_id");
    	String userKey = uri.getQueryParameter("user_key");
    	
    	// TextUtils.equals accepts null, so a missing result parameter falls into the onDenied
    	// branch.
    	if (TextUtils.equals(result, "true")) {
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey)) {
				Me2DaySession.setUserId(context, userId);
				Me2DaySession.setUserKey(context, userKey);
				if (listener != null) {
					listener.onAuthorized();
				}
			}						
		} else {
			if (listener != null) {
				listener.onDenied();
			}
		}
		dismiss();
    }
    
    private class PageClient extends WebViewClient {
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // Any URL that begins with the stored callback URL counts, whatever query follows;
            // returning true stops the WebView from loading it. Me2DayLogin refuses an empty
            // callback URL, which would match every URL here.
            if (url.startsWith(Me2DaySession.getCallbackUrl(context)) && !finished) {
            	handleRedirect(url);
            	result = true;
            } else {
            	result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }        
        
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		// Runs for every page start in the flow, so each navigation shows the spinner again
    		// until onPageFinished.
    		progressDialog.show();
    	}
    	
        @Override
        public void onPageFinished(WebView view, String url) {
        	
        	progressDialog.dismiss();

        	// The first finished page reveals the dialog's content.
        	if (layout.getVisibility() != View.VISIBLE) {
        		layout.setVisibility(View.VISIBLE);
        	}
        	
        	// Catches callback URLs that were loaded without passing through
        	// shouldOverrideUrlLoading, such as one given straight to loadUrl.
        	if (url.startsWith(Me2DaySession.getCallbackUrl(context)) && !finished) {
        		handleRedirect(url);
        	}        	

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error ends the flow: the raw WebViewClient error code goes to the listener,
            // where Me2DayLogin maps it to its own codes, and the dialog closes.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) {
            	listener.onError(errorCode);
            }
            dismiss();
        }            
    }
    
    /**
     * Package-private so the separate Js*Listener classes can take it as a constructor argument.
     */
    class DialogChromeClient extends WebChromeClient {

    	@Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            
    		// The page's script waits until the JsResult is settled, so both the OK button and a
    		// back-button cancel confirm it.
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);   

    		builder.setIcon(android.R.drawable.ic_dialog_alert);   
    		builder.setTitle(R.string.libs_sns_common_alert);   
    		builder.setMessage(message);   
    		builder.setPositiveButton(R.string.libs_sns_common_confirm, new JsAlertOkListener(this, result));   					
    		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				result.confirm();
    			}
    		});
    		alertDialog = builder.create();
    		alertDialog.show();
            
            // Returning true tells the WebView the alert is handled here, so it shows no default
            // box of its own.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
            
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);   

            builder.setIcon(android.R.drawable.ic_dialog_alert);   
            builder.setTitle(R.string.libs_sns_common_alert);   
            builder.setMessage(message);   
            builder.setPositiveButton(R.string.libs_sns_common_confirm, new JsConfirmOkListener(this, result));
            builder.setNegativeButton(R.string.libs_sns_common_cancel, new JsConfirmCancelListener(this, result));
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            // alertDialog keeps only the most recent box; each new alert or confirm overwrites the
            // reference.
            alertDialog = builder.create();
            alertDialog.show();
        	
            return true;
        }            
    }	


    /**
     * handleRedirect calls onAuthorized or onDenied, or neither when the result is true but an id
     * is missing; onReceivedError calls onError with the WebView's own code.
     */
    public interface AuthListener {	
    	void onAuthorized();
    	void onDenied();
    	void onError(int errorCode);
    }
	
}
