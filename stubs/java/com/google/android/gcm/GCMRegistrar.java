// Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm), which no registry
// serves. The Google service cannot be had: register makes a registration id here, stores it and
// delivers it to the app by the registration intent, as the service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// Only the API level is checked; the library also requires Google Services Framework to be
		// installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws when the app declares no receiver for the GCM intents. */
	public static void checkManifest(Context context) {
		String[] actions = { GCMConstants.INTENT_FROM_GCM_MESSAGE, GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK };
		for (String action : actions) {
			Intent intent = new Intent(action).setPackage(context.getPackageName());
			if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
				throw new IllegalStateException("No receiver allowed to receive " + action);
			}
		}
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = senderIds[0] + ":" + UUID.randomUUID();
		setRegistrationId(context, registrationId);
		send(context, new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
				.putExtra(GCMConstants.EXTRA_REGISTRATION_ID, registrationId));
	}

	public static void unregister(Context context) {
		String old = getRegistrationId(context);
		setRegistrationId(context, "");
		send(context, new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
				.putExtra(GCMConstants.EXTRA_UNREGISTERED, old));
	}

	static void setRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString(KEY_REG_ID, registrationId).commit();
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
