/*
 * Entry point for signing in and posting images. The constructor checks and stores the app key and
 * callback URL, then initialize builds the Handler and progress dialog that later steps use. login
 * shows the spinner and starts AuthUrlFetchTask on a new thread; ShowDialogTask then opens
 * Me2DayAuthDialog, whose outcome returns through the AuthListener methods here and goes on to the
 * LoginCallback. Uploads run UploadTask on a new thread, which reports back through handler. The
 * package-private fields are the state these tasks read and write.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kr.co.elnerix.libs.sns.R;
import kr.co.elnerix.libs.sns.core.SnsService;

public class Me2DayLogin implements SnsService, Me2DayAuthDialog.AuthListener {
	
	private static final String TAG = Me2DayLogin.class.getSimpleName();
    
    /**
     * Codes given to LoginCallback.onError; a WebView timeout maps to ERROR_TIMEOUT, while other
     * WebView errors and denied authorization map to ERROR_UNKNOWN.
     */
    public static final int ERROR_TIMEOUT = -1;
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_NO_AUTH_URL = 1;
    public static final int ERROR_RESERVED = 2;
    public static final int ERROR_NOT_LOGGED_IN = 3;
    public static final int ERROR_UPLOAD_FAILED = 10;
    
	/**
	 * AuthUrlFetchTask writes authInfo and ShowDialogTask writes authDialog; background tasks
	 * reach the creating thread through handler, which initialize creates.
	 */
	Context context;
	Handler handler;	
	ProgressDialog progressDialog;
	Me2DayAuthDialog authDialog;
	LoginCallback callback;
	AuthInfo authInfo;
	
	public interface LoginCallback {
		public void onLogin(String userId);
		public void onLogout();
		public void onCancel();
		public void onError(int errorCode);
		public void onUploadStart();
		public void onUploadComplete();
	}
	
	/**
	 * Throws NullPointerException when the key or callback URL is null or empty; callback is
	 * already assigned by then, but nothing has been stored.
	 */
	public Me2DayLogin(Context context, String akey, String callbackUrl, LoginCallback callback) {
		this.context = context;
		this.callback = callback;
		
		if (TextUtils.isEmpty(akey) || TextUtils.isEmpty(callbackUrl)) {
			throw new NullPointerException("Me2Day : AppKey or Callback Url is empty. Please, check your key.");
		}
		
		Me2DaySession.setAppKey(context, akey);
		Me2DaySession.setCallbackUrl(context, callbackUrl);

		// new Handler() binds to the current thread's Looper, so the constructor must run on a
		// thread that has one, normally the UI thread.
		this.initialize();
	}
		
	@Override
	public void initialize() {
		handler = new Handler();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(context.getString(R.string.libs_sns_common_loading));
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
	}
	
	@Override
	public void login() {
		progressDialog.show();
		// The network request gets its own thread because it must not block the UI; the dialog
		// appears later via handler.
		new Thread(new AuthUrlFetchTask(this)).start();
	}	
	
	@Override
	public void logout() {
		Me2DaySession.logout(context);
		if(callback != null) {
			this.callback.onLogout();
		}
	}
	
	@Override
	public void toggleLogin() {
		if (isLoggedIn()) {
			logout();
		} else {
			login();
		}
	}

	@Override
	public boolean isLoggedIn() {
		return Me2DaySession.isLoggedIn(context);
	}	
	
	public void postLocalImage(String message, String caption, String imageFilePath) {
		postImage(message, caption, imageFilePath, false);
	}
	
	public void postRemoteImage(String message, String caption, String imageUrl) {
		postImage(message, caption, imageUrl, true);
	}	
	
	/**
	 * With a callback set and no stored user, reports ERROR_NOT_LOGGED_IN and stops. With no
	 * callback, the login check is skipped and the upload thread starts anyway.
	 */
	private void postImage(String message, String caption, String imageSource, boolean isRemote) {
		if (callback != null) {
			if (!isLoggedIn()) {
				callback.onError(ERROR_NOT_LOGGED_IN);
				return;
			}
			this.callback.onUploadStart();
		}
		new Thread(new UploadTask(this, message, caption, isRemote, imageSource)).start();
	}
	
	/**
	 * Downloads url into one fixed file, temp.png in the app's files directory, overwriting any
	 * earlier download. Returns null on any exception, and UploadTask then sends the post without
	 * an image.
	 */
	File downloadToTempFile(String url) {
		File result = null;
		String destination = context.getFilesDir().getAbsolutePath() + "/temp.png";
		result = new File(destination);
		try {
			URL downloadUrl = new URL(url);
			URLConnection conn = downloadUrl.openConnection();

			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(result);

			// 5000 * 32 gives a 160,000-byte read buffer.
			final int BUFFER_SIZE = 5000 * 32;
			byte[] buf = new byte[BUFFER_SIZE];
			int read = 0;

			// read returns -1 at end of stream, and each pass writes only the bytes actually read.
			while ((read = is.read(buf)) != -1) {
				fos.write(buf, 0, read);
			}

			fos.close();
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	@Override
	public void onAuthorized() {
		if (callback != null) {
			callback.onLogin(Me2DaySession.getUserId(context));
		}
	}
	
	@Override
	public void onDenied() {
		if (callback != null) {
			callback.onError(ERROR_UNKNOWN);
		}
	}
	
	/**
	 * errorCode is a WebViewClient code from Me2DayAuthDialog; only ERROR_TIMEOUT keeps its
	 * meaning, so a host lookup failure, for example, becomes ERROR_UNKNOWN.
	 */
	@Override
	public void onError(int errorCode) {
		if (callback != null) {
			if (errorCode == WebViewClient.ERROR_TIMEOUT) {
				callback.onError(ERROR_TIMEOUT);
			} else {
				callback.onError(ERROR_UNKNOWN);
			}
		}
	}
}
