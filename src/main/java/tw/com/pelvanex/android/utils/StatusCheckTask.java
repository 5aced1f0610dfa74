/*
 * Calls ApiManager.startApp on the running thread and reports the outcome to the handler as
 * message what plus obj. Nothing is sent when handler is null.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.c.BaseMessage;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * 현재 상태 정보를 얻어오기 위해 api call을 한다.
 */
class StatusCheckTask implements Runnable {

	private final Context context;
	private final Handler handler;

	StatusCheckTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Object response = null;
		int what;
		try {
            BaseMessage message = ApiManager.startApp(context);
			response = message;
			if (message != null) {
				// resultCode 1 becomes what 0, -2 becomes 1, -4 becomes 2 and -3 becomes 3. Any
				// other code, or a null response, gives -1; obj is the response in every case.
				switch (message.resultCode) {
					case 1:
						what = 0;
						break;
					case -2:
						what = 1;
						break;
					case -4:
						what = 2;
						break;
					case -3:
						what = 3;
						break;
					default:
						what = -1;
						break;
				}
			} else {
				what = -1;
			}
		} catch (ApiException e) {
			// An ApiException gives what 9 with a Bundle holding its text under "message" instead
			// of a response.
			what = 9;
			final Bundle data = new Bundle();
			data.putString("message", e.getMessage());
			response = data;
		}
		if (handler != null) {
			Message message = handler.obtainMessage(what, response);
			handler.sendMessage(message);
		}
	}
}
