package kr.co.elnerix.libs.sns.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import kr.co.elnerix.libs.sns.R;
import kr.co.elnerix.libs.sns.core.SnsService;

import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Drives OAuth login and status updates; network work runs on new threads and results come back
 * through the handler.
 */
public class TwitterAuthenticator implements SnsService, TwitterAuthDialog.AuthCallback {
	private static final String TAG = TwitterAuthenticator.class.getSimpleName();
	
	public interface AuthListener {
		void onAuthenticated(AccessToken accessToken, User user);
		void onUpdated();
		void onUpdateStarted();
		void onUpdateFailed(int erroCode);
		void onCancelled();
		void onLoggedOut();
		void onTwitterError(int errorCode);
	}
	/**
	 * 알 수 없는 네트워크에러로 인해 요청이 실패한경우의 에러코드
	 */
	public static final int RESULT_ERROR_NETWORK = 0;
	/**
	 * 로그인이 되어 있지 않는 경우의 에러코드
	 */
	public static final int RESULT_NOT_LOGGED_IN = 1;
	/**
	 * 트위터 리퀘스트 토큰을 가져오지 못한 경우의 에러코드
	 */
	public static final int RESULT_REQUEST_TOKEN_FAILED = 2;
	/**
	 * 트위터 엑세스토큰을 가져오지 못한 경우의 에러코드
	 */
	public static final int RESULT_ACCESS_TOKEN_FAILED = 3;
	/**
	 * 트위터 상태 업데이트가 실패한 경우의 에러코드
	 */
	public static final int RESULT_UPDATE_FAILED = 10;
	/**
	 * 트위터 상태 업데이트가 실패했으며, 중복된 트윗인 경우
	 */
	public static final int RESULT_DUPLICATE_STATUS = 11;
	/**
	 * 트위터 상태 업데이트가 실해했으며, 제한사용량을 초과한 경우 에러코드
	 */
	public static final int RESULT_RATE_LIMITED = 12;
	/**
	 * 트위터 원격 서버 에러가 난 경우의 에러 코드
	 */
	public static final int RESULT_ERROR_REMOTE = -1;
	
	Context context;
	Handler handler;
	Configuration configuration;
	RequestToken requestToken;
	AccessToken accessToken;
	TwitterAuthDialog authDialog;
	ProgressDialog progressDialog;
	AuthListener listener;
	String callbackUrl = null;
	User user = null;
	
	private String consumerKey = "";
	private String consumerSecret = "";
	
	public TwitterAuthenticator(Context context, String consumerKey, String consumerSecret, AuthListener listener) {
		this.context = context;
		this.listener = listener;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		// Fails at construction when either consumer value is null or empty.
		if ( TextUtils.isEmpty(this.consumerKey) || TextUtils.isEmpty(this.consumerSecret) ) {
			throw new NullPointerException("Twitter : ConsumerKey or ConsumerSecret is empty. Please, check your key");
		}
		initialize();
	}
	
	public TwitterAuthenticator(Context context, String consumerKey, String consumerSecret, String callbackUrl, AuthListener listener) {
		this(context, consumerKey, consumerSecret, listener);
		// Set after the delegated constructor, so initialize() runs before the callback URL is
		// known.
		this.callbackUrl = callbackUrl;
	}
	
	/**
	 * 로딩 다이얼로그와 트위터 설정을 초기화한다
	 */
	@Override
	public void initialize() {
		// The Handler binds to the constructing thread's looper, so build this on the UI thread.
		handler = new Handler();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(context.getString(R.string.libs_sns_common_loading));
		// Cancelling the progress dialog only notifies the listener; the background task keeps
		// running.
		progressDialog.setOnCancelListener(new AuthCancelListener(this));
		
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(this.consumerKey);
		builder.setOAuthConsumerSecret(this.consumerSecret);
		// Twitter's address; the system property twitter.base.url points it elsewhere.
		String base = System.getProperty("twitter.base.url", "https://api.twitter.com/");
		builder.setOAuthRequestTokenURL(base + "oauth/request_token").setOAuthAuthorizationURL(base + "oauth/authorize")
				.setOAuthAccessTokenURL(base + "oauth/access_token").setRestBaseURL(base + "1.1/");
		configuration = builder.build();
	}
	/**
	 * 인증 로그인을 시도한다
	 */
	@Override
	public void login() {
		progressDialog.show();
		new Thread(new RequestTokenTask(this)).start();
	}
	/**
	 * 세션에 저장된 모든 로그인 정보를 삭제한다, {@link AuthListener#onLoggedOut()} 콜백이 호출된다
	 */
	@Override
	public void logout() {
		TwitterSession.clearToken(context);
		if ( listener != null ) listener.onLoggedOut();
	}

	@Override
	public void toggleLogin() {
		if (isLoggedIn()) logout();
		else login();
	}
	/**
	 * 로그인 상태인지 확인만 한다
	 */
	@Override
	public boolean isLoggedIn() {
		return TwitterSession.hasToken(context);
	}
	
	/**
	 * 트위터 내 타임라인에 상태를 업데이트 시킨다
	 * @param status
	 */
    public void updateStatus(String status) {
		// 리스너가 존재하고 -> 로그인 상태가 아닌경우 콜백을 호출하고 리턴
		if ( listener != null ) {
			if ( !isLoggedIn() ) {
				listener.onTwitterError(TwitterAuthenticator.RESULT_NOT_LOGGED_IN);
				return;
			}
			listener.onUpdateStarted();
		}
		// 백그라운드 태스크를 실행해 상태를 업데이트 시킨다
		new Thread(new UpdateStatusTask(this, status)).start();
	}
	/**
	 * 트위터 웹브라우저 인증 콜백으로 받은 PIN번호를 제공받는다
	 */
	@Override
	public void onPinReceived(String pin) {
		progressDialog.show();
		// Token exchange needs the request token saved by RequestTokenTask; login must have run
		// first.
		new Thread(new AccessTokenTask(this, pin)).start();
	}
	/**
	 * 트위터 웹브라우저 통신 에러 콜백
	 */
	@Override
	public void onError(int erroCode) {
		// -8 에러는 원격 서버 에러로 처리한다
		if ( listener != null ) {
			// WebView error -8 is a timeout, reported as a remote error; every other code is a
			// network error.
			if ( erroCode == WebViewClient.ERROR_TIMEOUT ) {
				listener.onTwitterError(TwitterAuthenticator.RESULT_ERROR_REMOTE);
			} else {
				listener.onTwitterError(TwitterAuthenticator.RESULT_ERROR_NETWORK);
			}
		}
	}

	

}
