// Stand-in for the old Facebook SDK's AsyncFacebookRunner (com.facebook.android), which no
// registry serves: runs Facebook's requests on a background thread and answers the listener there.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only onComplete is called; the SDK's runner also catches the request's
				// IOException, FileNotFoundException and MalformedURLException and reports them
				// through the matching listener methods.
				listener.onComplete(facebook.request(graphPath, parameters, httpMethod), state);
			}
		}).start();
	}

	public void logout(final Context context, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(facebook.logout(context), null);
			}
		}).start();
	}
}
