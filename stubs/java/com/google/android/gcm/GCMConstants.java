// Stand-in for the GCM client library's GCMConstants (com.google.android.gcm), which no registry
// serves: the intent actions and extras that the stand-in registrar, receiver and service share.
package com.google.android.gcm;

public final class GCMConstants {

	/** A push message; its payload is in the intent's extras. */
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	/** The answer to register or unregister. */
	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";

	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private GCMConstants() {
	}
}
