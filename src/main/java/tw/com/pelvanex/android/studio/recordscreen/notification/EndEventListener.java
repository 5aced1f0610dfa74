package tw.com.pelvanex.android.studio.recordscreen.notification;

import tw.com.pelvanex.android.R;

/**
 * Confirm-dialog handler that ends the broadcast and switches the notification to the standby
 * state.
 */
class EndEventListener implements ActionListener {

	final ScreenRecordNotiReceiver service;
	
	EndEventListener(ScreenRecordNotiReceiver service) {
		this.service = service;
	}
	
	@Override
	public void onPrimary() {
		service.sendStateBroadcast("intent.event.end");
		service.updateNotiState(service.standByState, service.context.getString(R.string.alert_standby_livecam), R.drawable.ic_statebar_live1);
	}

	@Override
	public void onSecondary() {
		
	}
}
