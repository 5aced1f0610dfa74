// Stand-in for the GCM client library's GCMBaseIntentService (com.google.android.gcm), which no
// registry serves: turns the GCM intents into the callbacks the app's service overrides.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
		this.senderIds = senderIds;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/** Return true to register again after SERVICE_NOT_AVAILABLE; false reports it to onError. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMConstants.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		} else if (GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra(GCMConstants.EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(GCMConstants.EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(GCMConstants.EXTRA_ERROR);
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, unregistered);
			} else if (error != null) {
				if (GCMConstants.ERROR_SERVICE_NOT_AVAILABLE.equals(error) && onRecoverableError(context, error)) {
					// Re-registers at once; the GCM library instead schedules the retry with an
					// alarm and a growing backoff delay.
					GCMRegistrar.register(context, senderIds);
				} else {
					onError(context, error);
				}
			}
		}
	}
}
