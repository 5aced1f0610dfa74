package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.os.Handler;

/**
 * Daily start call: StatusCheckTask runs ApiManager.startApp off the UI thread (which stores the
 * visit date) and posts the result code to the handler.
 */
public class VisitLogger {

	public static void sendVisitLog(Context context, Handler handler) {
		// Each call starts a new thread. The application context keeps that thread from holding
		// the activity.
		new Thread(new StatusCheckTask(context.getApplicationContext(), handler)).start();
	}
}
