/*
 * Shows a notice web page inside the base activity's content area. createContentView builds a
 * full-size CustomWebView titled from menu_notice and prepares a loading dialog that
 * NoticeWebCallback shows and hides; refreshContent then reloads the page.
 */
package tw.com.pelvanex.android.notice;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CustomWebView;

/**
 *
 * Shows the notice page in a web view.
 *
 */
public class NoticeActivity extends BaseActivity {
	
	private static final String TAG = "NoticeActivity" ;
	
	private CustomWebView webView = null ;
	ProgressDialog progressDialog = null;
	
	@Override
	protected View createContentView() {
		webView = new CustomWebView( this );
		
		TextView titleTextView = (TextView) findViewById( R.id.base_toolbar_title );
		titleTextView.setText( R.string.menu_notice );
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
		webView.setLayoutParams( lp );
		
		webView.setCallback( new NoticeWebCallback( this ) );

		progressDialog = new ProgressDialog( this );
		progressDialog.setMessage( getString( R.string.on_loading ) );
		
		return webView;
	}

	@Override
	protected void refreshContent() {
		// History and the old page are cleared first, so each refresh starts from a blank view and
		// back navigation does not return to earlier pages.
		webView.clearHistory();
		webView.clearView();
		webView.loadUrl( "http://mobile.streamsite.example/notice.php" );
	}
	
}
