/*
 * Tracks the device's signal level and network type, and can post field lists through DataSender.
 * The constructor clears all counters and registers a SignalStrengthListener with the telephony
 * service. That listener keeps signalInfo updated with a level from toGsmLevel or toCdmaLevel.
 * setAvailable records the network type, and sendData hands a field list to a new DataSender
 * thread.
 */
package tw.com.pelvanex.android.playdata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class PlayDataTester {
    private static final String TAG = "PlayDataTester";

    private Context context = null;
    TelephonyManager telephony = null;

    private long callStartTime = 0;
    private long callEndTime = 0;
    private long dataStartTime = 0;
    private long dataEndTime = 0;
    private int serviceState = 0;

    private long callDuration = 0;
    private long dataDuration = 0;
    private long serviceDuration = 0;
    private long rxBytes = 0;
    private long txBytes = 0;
    private long totalBytes = 0;

    private int callType = 0;
    private int dataType = 0;
    private int serviceType = 0;

    private long elapsedTime = 0;
    private int gsmLevel = 0;
    private int cdmaLevel = 0;
    private int eventCount = 0;
    private long startMillis = 0;

    private int retryCount = 0;
    /**
     * -1 until setAvailable is called; reset leaves it unchanged.
     */
    private int networkState = -1;

    /**
     * Written by SignalStrengthListener on each signal change, for example "gsm : 3"; null after
     * reset and before the first callback.
     */
    String signalInfo = null;

    public PlayDataTester(Context ctx) {
        context = ctx;
        reset();

        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrengthListener signalStrengthListener = new SignalStrengthListener(this);
        // telephony must be assigned before listen, since the listener reads it in every callback.
        telephony.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }


    public void recordEvent(String category, String action, int count) {
    }

    public void recordEventName(String category, String action) {
    }

    private void sendData(ArrayList<NameValuePair> data) {

        // Each call starts its own thread, so sends can overlap.
        new Thread(new DataSender(this, data)).start();

    }

    public void setAvailable(boolean mobile) {
        networkState = mobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
    }

    int toGsmLevel(int asu) {
        int level = 0;
        // Maps the GSM strength in asu to a level: 0 gives 1, 1 gives 2, 31 gives 4, 99 gives 99,
        // and any other value, such as 15, gives 3.
        switch (asu) {
        case 0:
            level = 1;
            break;
        case 1:
            level = 2;
            break;
        case 31:
            level = 4;
            break;
        case 99:
            level = 99;
            break;
        default:
            level = 3;
            break;
        }

        return level;
    }

    int toCdmaLevel(int dBm) {
        int level;
        // Thresholds are inclusive and checked from strongest down: -75 gives 4, -80 gives 3, -100
        // gives 1, and anything below -100 gives 99.
        if (dBm >= -75) {
            level = 4;
        } else if (dBm >= -85) {
            level = 3;
        } else if (dBm >= -95) {
            level = 2;
        } else if (dBm >= -100) {
            level = 1;
        } else {
            level = 99;
        }

        return level;
    }

    public void onCallStart() {
    }

    public void onCallEnd() {
    }

    public void onDataStart() {
    }

    public void onDataEnd() {
    }

    public void onServiceStateChange() {
    }

    public void onCallStateName(String name) {
    }

    public void onDataStateName(String name) {
    }

    public void onServiceStateName(String name) {
    }

    /**
     * Clears the counters, durations and signalInfo, but leaves context, telephony, networkState
     * and the listener registration as they are.
     */
    public void reset() {
        callStartTime = 0;
        callEndTime = 0;
        dataStartTime = 0;
        dataEndTime = 0;
        serviceState = 0;

        callDuration = 0;
        dataDuration = 0;
        serviceDuration = 0;

        callType = 0;
        dataType = 0;
        serviceType = 0;
        elapsedTime = 0;
        startMillis = 0;

        retryCount = 0;

        gsmLevel = 0;
        cdmaLevel = 0;
        eventCount = 0;

        rxBytes = 0;
        txBytes = 0;
        totalBytes = 0;

        signalInfo = null;
    }

}
