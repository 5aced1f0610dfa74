/*
 * Process-wide entry point for push. It registers the device with GCM, syncs the push token and
 * the featured-push preference with the app's API, and hands each received message to one shared
 * PushUIController. Registration is skipped while GCMRegistrar already holds a non-empty id, and
 * refreshPreferences does nothing until such an id exists.
 */
package tw.com.pelvanex.android.push;

import android.content.Context;
import android.os.Handler;

import com.google.android.gcm.GCMRegistrar;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

public class PushManager {
    private final String TAG = "PushManager";

	private static volatile PushManager instance = null;
	private PushUIController uiController;

	private PushManager() {
		uiController = new PushUIController();
	}

	/**
	 * Double-checked locking on the volatile field creates the single instance lazily. Volatile
	 * keeps other threads from seeing a partly built object.
	 */
	public static PushManager getInstance() {
		if(instance == null) {
			synchronized (PushManager.class) {
				if(instance == null) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	public void register(final Context context) {
		registerWithGoogleServer(context, "YOUR_GCM_SENDER_ID");
	}

	private boolean isRegistered(final Context context) {
		final String registrationId = getRegistrationId(context);
		return registrationId != null && !registrationId.equals("");
	}

	private String getRegistrationId(final Context context) {
		return GCMRegistrar.getRegistrationId(context);
	}

	public void registerWithGoogleServer(final Context context, final String senderId) {
		Logger.warning(TAG, " >> registerWithGoogleServer registerID : " + GCMRegistrar.getRegistrationId(context));
		if (!isRegistered(context)) {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);

			GCMRegistrar.register(context, senderId);
		}
	}

	public void unregister(final Context context) {
		GCMRegistrar.unregister(context);
	}

	public void refreshPreferences(final Context context) {
		if (isRegistered(context)) {
			try {
				// The token is sent first, so an ApiException here also skips the featured flag
				// and the stored version, and is only logged.
				ApiManager.registerPushToken(context);

				String key = context.getString(R.string.pref_key_featured_push_notification);
				boolean enabled = PreferenceHelper.getBoolean(context, key);
				ApiManager.setFeaturedPushEnabled(context, enabled);

				// apply new app version
				int version = DeviceUtils.getAppVersionCode(context);
				key = context.getString(R.string.pref_key_app_version);
				PreferenceHelper.putInt(context, key, version);
			} catch (ApiException e) {
				Logger.fatal(TAG, "", e);
			}
		}
	}

	public void dispatchMessage(Context context, Handler handler, PushMessage aMessage) {
		Logger.debug(TAG, " onMessage :: pushMsg :: " + aMessage.message);
		
		// Every message goes through the same controller, so its single toast and view are reused.
		uiController.showMessage(context, handler, aMessage);
	}
}
