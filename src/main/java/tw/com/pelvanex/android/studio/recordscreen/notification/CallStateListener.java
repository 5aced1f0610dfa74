/*
 * Reacts to phone-state changes while a screen broadcast is live. When a call starts ringing
 * during an unpaused broadcast, it either broadcasts a pause request or, if the call-send
 * preference is off, ends the call through the telephony interface reached by reflection. Each
 * event reads the broadcast, pause and call-send flags fresh from the preferences.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

import kr.co.elnerix.core.util.Logger;

import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

public class CallStateListener extends PhoneStateListener{

	public static final String logTag = "CallStateListner";
	private Context context = null;
	private ITelephony telephony;
	private Toast toast;
	
	public CallStateListener(Context context) {
		this.context = context;
		toast = Toast.makeText(this.context, "", Toast.LENGTH_LONG);
	}
		
	/**
	 * Only the ringing state is handled; every other state goes straight to the superclass.
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
	
		switch (state) {
		
			case TelephonyManager.CALL_STATE_RINGING:
				Logger.warning(logTag, "CALL_RINGING");
				Logger.warning(logTag, "RINGING >> Incoming number : " + incomingNumber);
	
					if (ScreenRecordPrefs.isBroadcast(context) && !ScreenRecordPrefs.isBroadcastPause(context)) { // when broadcasting, call detected.  
						if(ScreenRecordPrefs.isCallSend(context)) {
							// The pause request travels as a broadcast whose action is the caster
							// activity's prefix, with the pause extra set to true.
							Intent intent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
							intent.putExtra("intent.event.pause", true);
							context.sendBroadcast(intent);
						}
						else {
							 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
								try {
									// getITelephony is a hidden method of TelephonyManager, so it
									// is found by declared-method lookup and made accessible
									// before it is invoked.
									Method m = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
									m.setAccessible(true);
									telephony = (ITelephony)m.invoke(tm);
									// endCall is looked up at run time: newer ITelephony builds no
									// longer declare it, and then the call keeps ringing.
									ITelephony.class.getMethod("endCall").invoke(telephony);
								} catch ( Exception e ) {
									// Any reflection or invocation failure is only printed; the
									// call then keeps ringing and the broadcast is not paused.
									e.printStackTrace();
								}
						}
					}
					else return;
				break;
			default:
			}	
	        super.onCallStateChanged(state, incomingNumber);
		}
}
