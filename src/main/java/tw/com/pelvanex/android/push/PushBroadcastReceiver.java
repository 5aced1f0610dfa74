/*
 * Takes the push message from the EXTRA_MESSAGE_DATA extra of an incoming broadcast and opens
 * BroadListActivity with that same message attached under the same key.
 */
package tw.com.pelvanex.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tw.com.pelvanex.android.lists.BroadListActivity;

public class PushBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "PushBroadcastReceiver";

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		PushMessage pushMsg = (PushMessage) intent.getParcelableExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA");

		openBroadList(context, pushMsg);
	}
	
	public void openBroadList(Context context, PushMessage pushMsg) {
		Intent intent = new Intent(context, BroadListActivity.class);
		intent.putExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA", pushMsg);

		// NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP reuses
		// an existing BroadListActivity in the task by finishing the activities above it, instead
		// of stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
