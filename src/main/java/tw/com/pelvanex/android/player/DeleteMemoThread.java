/*
 * Background thread that sends the delete request for one memo, with its video and note numbers,
 * the adapter's bjId and the action "del". It hands the result to the given Handler as message 0,
 * so the outcome is handled on that handler's thread.
 */
package tw.com.pelvanex.android.player;

import android.os.Handler;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.ChatRoomInfo;
import tw.com.pelvanex.android.c.MessagePage;

class DeleteMemoThread extends Thread {
	final MemoAdapter adapter;
	private final Handler handler;
	private final ChatRoomInfo memo;

	DeleteMemoThread(MemoAdapter parent, ChatRoomInfo memo, Handler handler) {
		super();
		this.adapter = parent;
		this.memo = memo;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// The MessagePage travels as msg.obj, and DeleteMemoHandler reads its page to decide
			// success.
			MessagePage result = ApiManager.deleteVideoNote(adapter.context, memo.getVodNo(), adapter.bjId, "del", memo.getNoteNo());
			// On ApiException a null result is sent, so the listener still learns of the failure.
			handler.sendMessage(handler.obtainMessage(0, result));
		} catch (ApiException e) {
			handler.sendMessage(handler.obtainMessage(0, null));
		}
	}
}
