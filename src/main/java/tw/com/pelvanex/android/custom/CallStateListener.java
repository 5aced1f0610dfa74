/*
 * Maps telephony call-state changes to two abstract hooks: the ringing state calls onCallRinging,
 * the idle state calls onCallIdle, and the off-hook state and any other value do nothing.
 */
package tw.com.pelvanex.android.custom;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public abstract class CallStateListener extends PhoneStateListener {
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				onCallRinging();
				break;
				
			case TelephonyManager.CALL_STATE_OFFHOOK:
	            break;
	            
			case TelephonyManager.CALL_STATE_IDLE:
				onCallIdle();
				break;
				
			default:
		}
		
	}
	
	public abstract void onCallRinging();
	public abstract void onCallIdle();
}
