/*
 * On confirmation, announces that the broadcast resumes and switches the notification to the play
 * state with its text and animated icon; the secondary action does nothing.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import tw.com.pelvanex.android.R;

class ResumeEventListener implements ActionListener {

	final ScreenRecordNotiReceiver receiver;
	
	ResumeEventListener(ScreenRecordNotiReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onPrimary() {
		receiver.sendStateBroadcast("intent.event.resume");
		receiver.updateNotiState(receiver.playState, receiver.context.getString(R.string.alert_play_livecam), R.drawable.animation_screenrecord_play_noti);
	}

	@Override
	public void onSecondary() {
		
	}
}
