/*
 * Receives the outcome from DeleteMemoThread and reports it to the adapter's MemoListener. A
 * MessagePage whose page is 1 counts as deleted. Any other page is a failure and reports the text
 * from getNextUrl. A null object, which the thread sends on ApiException, reports the
 * network-unavailable string.
 */
package tw.com.pelvanex.android.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.MessagePage;

class DeleteMemoHandler extends Handler {
	final MemoAdapter adapter;

	/**
	 * Built with no Looper argument, so it binds to the thread that creates it in deleteMemo.
	 */
	DeleteMemoHandler(MemoAdapter parent) {
		super();
		this.adapter = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		MessagePage message = (MessagePage) msg.obj;
		if (message != null) {
			switch (message.getPage()) {
			case 1:
				adapter.listener.onDeleted();
				break;
			default:
				String errorMessage = message.getNextUrl();
				// An empty or null text falls back to the network-unavailable string.
				adapter.listener.onDeleteFailed(TextUtils.isEmpty(errorMessage)
						? adapter.context.getString(R.string.alert_network_unavailable)
						: errorMessage);
				break;
			}

		} else {
			adapter.listener.onDeleteFailed(adapter.context.getString(R.string.alert_network_unavailable));
		}
	}
}
