/*
 * On confirmation, announces the end of the broadcast and switches the notification back to
 * standby with its text and icon; the secondary action does nothing.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import tw.com.pelvanex.android.R;

class EndEventListener implements ActionListener {

	final ScreenRecordNotiReceiver receiver;
	
	EndEventListener(ScreenRecordNotiReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onPrimary() {
		receiver.sendStateBroadcast("intent.event.end");
		receiver.updateNotiState(receiver.standByState, receiver.context.getString(R.string.alert_standby_livecam), R.drawable.ic_statebar_live1);
	}

	@Override
	public void onSecondary() {
		
	}
}
