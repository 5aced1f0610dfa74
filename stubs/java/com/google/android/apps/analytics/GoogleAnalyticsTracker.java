// Stand-in for the old Google Analytics tracker (com.google.android.apps.analytics), which no
// registry serves: events of a session are kept in memory until dispatch drops them; nothing is
// sent anywhere.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;
	private final List<String> pending = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	/** Recorded only while a session is open. */
	public synchronized void trackEvent(String category, String action, String label, int value) {
		if (accountId != null) {
			pending.add(accountId + "/" + category + "/" + action + "/" + label + "/" + value);
		}
	}

	public synchronized boolean dispatch() {
		pending.clear();
		return true;
	}

	public synchronized void stopSession() {
		accountId = null;
	}
}
