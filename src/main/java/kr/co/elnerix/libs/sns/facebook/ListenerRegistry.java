/*
 * Static, process-wide registry holding at most one login listener and one session listener,
 * shared by every FacebookService. Registering clears the list before adding, so a newer listener
 * replaces the older one. The notify methods call listeners synchronously on the caller's thread;
 * raw LinkedLists hold them, and each entry is cast on dispatch.
 */
package kr.co.elnerix.libs.sns.facebook;

import java.util.Iterator;
import java.util.LinkedList;

public class ListenerRegistry {
	
	private static LinkedList loginListeners = new LinkedList();
	private static LinkedList sessionListeners = new LinkedList();
	
	public interface LoginListener {
		public void onLoginSuccess();
		public void onLoginError(String error);
	}
	
	public interface SessionListener {
		public void onSessionStart();
		public void onSessionEnd();
	}
	
	public static void registerLoginListener(LoginListener loginlistener) {
		// Clearing first keeps the list to one entry, the latest registration.
		if (loginListeners != null && loginListeners.size() > 0)
			loginListeners.clear();
		
		loginListeners.add(loginlistener);
	}
	
	public static void unregisterLoginListener(LoginListener loginlistener) {
		// Removing a listener that is not registered leaves the list unchanged.
		loginListeners.remove(loginlistener);
	}
	
	public static void registerSessionListener(SessionListener sessionlistener) {
		if (sessionListeners != null && sessionListeners.size() > 0)
			sessionListeners.clear();
		
		sessionListeners.add(sessionlistener);
	}

	public static void unregisterSessionListener(SessionListener sessionlistener) {
		sessionListeners.remove(sessionlistener);
	}

	public static void notifyLoginSuccess() {
		Iterator iterator = loginListeners.iterator();
		while(iterator.hasNext()) {
			LoginListener loginlistener = (LoginListener)iterator.next();
			loginlistener.onLoginSuccess();
		}
	}

	public static void notifyLoginError(String error) {
		Iterator iterator = loginListeners.iterator();
		while(iterator.hasNext()) {
			LoginListener loginlistener = (LoginListener)iterator.next();
			loginlistener.onLoginError(error);
		}
	}

	/**
	 * Called from FacebookService.logout on the caller's thread.
	 */
	public static void notifySessionStart() {
		Iterator iterator = sessionListeners.iterator();
		while(iterator.hasNext()) {
			SessionListener sessionlistener = (SessionListener)iterator.next();
			sessionlistener.onSessionStart();
		}
	}
	
	/**
	 * Reached from LogoutCompleteTask on the service's handler thread.
	 */
	public static void notifySessionEnd() {
		Iterator iterator = sessionListeners.iterator();
		while(iterator.hasNext()) {
			SessionListener sessionlistener = (SessionListener)iterator.next();
			sessionlistener.onSessionEnd();
		}
	}
}
