/*
 * Drives Facebook login, logout, profile fetch and posting through the Facebook Android SDK.
 * initialize creates the Facebook and AsyncFacebookRunner objects and registers this service's
 * LoginCallback and SessionHandler in the static ListenerRegistry. Login runs from the authorize
 * dialog through AuthDialogListener and the registry to LoginCallback, which saves the session and
 * requests the profile; ProfileParser then runs on the handler. Logout runs through the registry,
 * the async logout, LogoutCompleteTask and SessionHandler. The handler is created on the thread
 * that calls initialize, so that thread needs a Looper; errors, profiles and session ends are
 * delivered there.
 */
package kr.co.elnerix.libs.sns.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.elnerix.libs.sns.core.HttpUtil;
import kr.co.elnerix.libs.sns.core.SnsService;
import kr.co.elnerix.libs.sns.facebook.ListenerRegistry.LoginListener;
import kr.co.elnerix.libs.sns.facebook.ListenerRegistry.SessionListener;

/**
 * Facebook login, logout, profile fetch and posting; results reach the FacebookListener, errors
 * through onFacebookError with an ERROR_ code.
 */
public class FacebookService implements SnsService {
	
	private static final String TAG = FacebookService.class.getSimpleName();
	
	/**
	 * Codes passed to onFacebookError; a post can also report HTTP_OK, so the listener must tell 200 from
	 * these.
	 */
	public static final int ERROR_PROFILE_FETCH = 0;
	public static final int ERROR_LOGIN = 1;
	public static final int ERROR_LOGOUT = 2;
	public static final int ERROR_POST = 3;
	
	public static final int HTTP_OK = 200;					// HTTP 200 (OK)
	
	public static final int REQUEST_CODE_AUTHORIZE = -1;
	
	/**
	 * Sentinel passed as the login error text so that LoginCallback can tell a user cancel from a
	 * real failure.
	 */
	public static final String ACTION_CANCELED = "action_canceled";
	
	public interface FacebookListener {
		/**
		 * login이 완료되었을 때 호출됩니다.
		 */
		public void onLoginComplete();
		/**
		 * 로그아웃 요청을 시작할 때 호출됩니다.
		 */
		public void onSessionStart();
		/**
		 * 로그인 세션이 종료되었을 때 호출됩니다.
		 */
		public void onSessionEnd();
		/**
		 * 서버로 데이터 전송시작
		 */
		public void onPostStart();
		/**
		 * 페이스북 시스템으로부터 받은 응답
		 * @param response
		 */
		public void onResponse(String response);
		/**
		 * 로그인시 페이스북으로부터 받아온 유저정보
		 * @param profile
		 */
		public void onProfile(UserProfile profile);
		/**
		 * 로그인, 로그아웃, 프로필 조회, 포스팅시 오류가 발생했을 경우 호출됩니다.
		 * @param errCode
		 */
		public void onFacebookError(int errCode);
		/**
		 * 로그인을 취소했을 때 호출됩니다.
		 */
		public void onLoginCancel();
	}
	
	private Context context;
	
	private String appId = "";
	/**
	 * The default set; passing null permissions to the constructor keeps it.
	 */
	private String[] permissions = new String[] {
		"offline_access",
		"publish_actions",
		"email"
	};
	
	/**
	 * Package-private so the Runnable classes in this package can call it.
	 */
	FacebookListener listener;
	
	private Facebook facebook;
	private AsyncFacebookRunner asyncRunner;
	
	private Handler handler;
	
	public FacebookService(Context context, String appId, FacebookListener listener) {
		this(context, appId, null, listener);
	}
	
	public FacebookService(Context context, String appId, String[] permissions, FacebookListener listener) {
		this.context = context;
		this.appId = appId;
		this.listener = listener;
		
		// Rejects both null and "" before any SDK object is created.
		if (TextUtils.isEmpty(this.appId)) 
			throw new NullPointerException("Facebook : App id is empty. Check your facebook app id.");
		
		if (permissions != null)
			this.permissions = permissions;
		
		initialize();
	}
	
	@Override
	public void initialize() {
		handler = new Handler();
		
		facebook = new Facebook(this.appId);
		asyncRunner = new AsyncFacebookRunner(facebook);
		
		SessionStore.restore(facebook, context);
		
		// Each register call clears the previous entry, so only the most recently initialized
		// service receives login and session events.
		ListenerRegistry.registerLoginListener(new LoginCallback());
		ListenerRegistry.registerSessionListener(new SessionHandler());
	}
	
	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}
	
	/**
	 * FB 로그인을 실행합니다.
	 */
	@Override
	public void login() {
		if (permissions == null)
			throw new NullPointerException("Permission is null, please set permission");
		
		// The context must be an Activity here, or the cast throws ClassCastException; the outcome
		// arrives in AuthDialogListener.
		facebook.authorize((Activity)this.context, this.permissions, REQUEST_CODE_AUTHORIZE, new AuthDialogListener());
	}
	
	/**
	 * FB logout을 실행합니다
	 */
	@Override
	public void logout() {
		// When no session is valid nothing is sent and no session callbacks fire.
		if (!isLoggedIn())
			return;
		
		// Runs synchronously, so listener.onSessionStart fires on the caller's thread before the
		// logout request starts.
		ListenerRegistry.notifySessionStart();
		
		asyncRunner.logout(this.context, new LogoutRequestListener());
	}
	
	/**
	 * Login status를 toggle합니다.
	 * Login상태이면 logout 되고, 아니면 login됩니다.<br>
	 * Login상태를 확인하려면 {@link isLoggedIn()} 메소드를 참고하십시오.
	 */
	@Override
	public void toggleLogin() {
		if (isLoggedIn()) 
			logout();
		else
			login();
	}
	
	/**
	 * Login상태를 반환합니다.
	 * <br> 
	 * Login상태를 toggle하기 위해서는 {@link toggleLogin()} 메소드를 참고하십시오.
	 */
	@Override
	public boolean isLoggedIn() {
		if (facebook == null) {
			return false;
		}
		
		// isLoggedIn restores stored session state on every call, and logout, toggleLogin,
		// getAccessToken and LoginCallback all rely on it.
		SessionStore.restore(facebook, context);
		
		if(facebook.isSessionValid()) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * FB에 글을 포스팅합니다.
	 * @param param
	 */
	public void postFeed(Bundle param) {
		postToPath(param, "me/feed");
	}
	
	/**
	 * FB에 사진을 등록합니다.
	 * @param param
	 */
	public void postPhoto(Bundle param) {
		postToPath(param, "me/photos");
	}
	
	/**
	 * FB Server에 데이터를 보냅니다.
	 * @param param
	 * @param path
	 */
	public void postToPath(Bundle param, String path) {
		if (listener != null)
			listener.onPostStart();
		
		// The async runner reports back through PostRequestListener; the request state is null.
		asyncRunner.request(path, param, HttpUtil.METHOD_POST, new PostRequestListener(), null);
	}
	
	/**
	 * FB Access Token을 받아옵니다.
	 * @return
	 */
	public String getAccessToken() {
		// Returns "" rather than null when there is no session.
		if (facebook == null)
			return "";
		
		if (!isLoggedIn())
			return "";
		
		return facebook.getAccessToken();
	}
	
	void notifyError(int errCode) {
		// Posting means onFacebookError runs on the handler's thread, whichever thread reports the
		// error.
		handler.post(new ErrorNotifier(this, errCode));
	}
	
	private class LoginCallback implements LoginListener {
		
		@Override
		public void onLoginSuccess() {
			// Saved first because isLoggedIn, just below, calls SessionStore.restore on the same
			// Facebook object.
			SessionStore.save(facebook, context);
			if (isLoggedIn()) {
				Bundle params = new Bundle();
				// ProfileParser needs id, name and email; picture, gender and first_name are read
				// but may be missing.
				params.putString("fields", "id, name, picture, email, gender, first_name");
				asyncRunner.request("me", params, new ProfileRequestListener());
			}
		}

		@Override
		public void onLoginError(String error) {
			// On a cancel nothing is done here, since AuthDialogListener.onCancel has already
			// called onLoginCancel; any other error clears the store and reports ERROR_LOGIN.
			if (TextUtils.equals(error, ACTION_CANCELED)) {
				
			}else {
				SessionStore.clear(context);
				notifyError(ERROR_LOGIN);
			}
		}
		
	}
	
	class SessionHandler implements SessionListener {

		@Override
		public void onSessionStart() {
			if (listener != null)
				listener.onSessionStart();
		}

		@Override
		public void onSessionEnd() {
			// The store is cleared even when there is no listener; SessionEndNotifier is posted
			// only if a listener exists at this moment.
			SessionStore.clear(context);
			
			if (listener != null) {
				handler.post(new SessionEndNotifier(FacebookService.this));
			}
		}
	}

	private class AuthDialogListener implements DialogListener {
		
		@Override
		public void onComplete(Bundle values) {
			// Called directly on the callback thread, before the registry starts the profile
			// fetch.
			if (listener != null)
				listener.onLoginComplete();
			ListenerRegistry.notifyLoginSuccess();
		}

		@Override
		public void onFacebookError(FacebookError e) {
			ListenerRegistry.notifyLoginError(e.getMessage());
		}

		@Override
		public void onError(DialogError e) {
			ListenerRegistry.notifyLoginError(e.getMessage());
		}

		@Override
		public void onCancel() {
			if (listener != null)
				listener.onLoginCancel();
			
			// A cancel is routed as a login error carrying the ACTION_CANCELED sentinel.
			ListenerRegistry.notifyLoginError(ACTION_CANCELED);
		}
		
	}
	
	private class PostRequestListener implements RequestListener {
		
		@Override
		public void onComplete(String response, Object state) {
			JSONObject json;
            try {
                // A FacebookError whose code is 200 is reported as HTTP_OK; for example, code 200
                // gives notifyError(200), while code 0 gives notifyError(3), which is ERROR_POST.
                json = Util.parseJson(response);
            } catch (FacebookError e) {
            	int errCode = e.getErrorCode();
            	notifyError(errCode != HTTP_OK ? ERROR_POST : HTTP_OK);
            	return;
            } catch (JSONException e) {
            	notifyError(ERROR_POST);
            	return;
            }
            // Success is delivered directly on the runner's callback thread, not through the
            // handler as errors are.
            if (json!=null && listener != null)	// Post Succeed
            	listener.onResponse(response);
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			notifyError(ERROR_POST);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			notifyError(ERROR_POST);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			notifyError(ERROR_POST);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			notifyError(ERROR_POST);
		}
	}
	
	class ProfileRequestListener implements RequestListener {
		
		@Override
		public void onComplete(String response, Object state) {
			// The raw text is parsed later on the handler thread, and parse failures are reported
			// there.
			handler.post(new ProfileParser(FacebookService.this, response));
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			notifyError(ERROR_PROFILE_FETCH);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			notifyError(ERROR_PROFILE_FETCH);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			notifyError(ERROR_PROFILE_FETCH);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			notifyError(ERROR_PROFILE_FETCH);
		}
	}
	
	class LogoutRequestListener implements RequestListener {

		@Override
		public void onComplete(String response, Object state) {
			// Posted so that the registry's session-end broadcast runs on the handler thread.
			handler.post(new LogoutCompleteTask(this));
		}
		
		@Override
		public void onFacebookError(FacebookError e, Object state) {
			notifyError(ERROR_LOGOUT);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			notifyError(ERROR_LOGOUT);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			notifyError(ERROR_LOGOUT);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			notifyError(ERROR_LOGOUT);
		}
	}
	
}
