/*
 * Turns each signal-strength change into the tracker's signalInfo text, chosen by phone type.
 */
package tw.com.pelvanex.android.playdata;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

class SignalStrengthListener extends PhoneStateListener {
    final PlayDataTester tracker;
    
SignalStrengthListener(PlayDataTester theTracker) {
    this.tracker = theTracker;
}


@Override
public void onSignalStrengthsChanged(SignalStrength signalStrength) {
    // GSM reports asu and CDMA reports dBm, each converted by the tracker; for example, GSM asu 15
    // becomes "gsm : 3". Other phone types leave signalInfo unchanged.
    switch (tracker.telephony.getPhoneType()) {
    case TelephonyManager.PHONE_TYPE_NONE:
        tracker.signalInfo = "none";
        break;
    case TelephonyManager.PHONE_TYPE_GSM:
        tracker.signalInfo = "gsm : " + tracker.toGsmLevel(signalStrength.getGsmSignalStrength());
        break;
    case TelephonyManager.PHONE_TYPE_CDMA:
        tracker.signalInfo = "cdma : " + tracker.toCdmaLevel(signalStrength.getCdmaDbm());
        break;
    }
    }
}
