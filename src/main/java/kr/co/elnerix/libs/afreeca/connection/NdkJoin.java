/*
 * Bridges a native join session to a Java Callback: the NdkJoin library loads at class
 * initialization, native connect or connectglobal start the session, and native code calls back
 * into onUserCount, onChInfo and onNotify. Each callback checks for a null Callback, then converts
 * its raw values before forwarding.
 */
package kr.co.elnerix.libs.afreeca.connection;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import kr.co.elnerix.core.annotation.NativeCallback;
import kr.co.elnerix.core.util.Logger;

public class NdkJoin {
	private static final String TAG = NdkJoin.class.getSimpleName();

	static {
		System.loadLibrary("NdkJoin");
	}

	private Callback mCallback;

    /**
     * This constructor leaves mCallback null, so every native callback on such an instance is
     * dropped.
     */
    private NdkJoin() { }
	
	public native boolean connect(String id, int port, int sessionId);
	
	public native boolean connectglobal(String id, int port, int sleepTime, 
			int sessionId, String charSet);
	
	public native boolean keepalive();
	
	public native void disconnect();
	
    public NdkJoin(Callback c) {
    	mCallback = c;
    }

    /**
     * Reports the sum of the second, seventh, ninth and eleventh values as the user count.
     */
	@NativeCallback
	public void onUserCount(int value0, int value1, int value2, int value3, int value4, int value5,
			int value6, int value7, int value8, int value9, int value10, int value11) {
        if (mCallback != null) {
        	// For example, value1=3, value6=5, value8=0 and value10=2 report 10; the other eight
        	// values are ignored.
        	mCallback.onUserCountChanged(value1 + value6 + value8 + value10);
        }
	}

	@NativeCallback
	public void onChInfo(byte[] chInfo) {
        if (mCallback != null) {
        	// Starting from an empty string means both a decoding failure and an empty chInfo
        	// array skip onChannelInfo.
        	String chUtf8Info = "";
        	
        	try {
        		chUtf8Info = new String(chInfo, "utf-8");
        	} catch (UnsupportedEncodingException e) {
        		Logger.fatal(TAG, "UnsupportedEncodingException : ", e);
        	}
			
			if (!TextUtils.isEmpty(chUtf8Info))
				mCallback.onChannelInfo(chUtf8Info);
        }
	}
	
	@NativeCallback
	public void onNotify(int code) {
		switch (code) {
			// Only this one code is acted on; any other code falls through the switch and is
			// ignored.
			case 0x15:
				if (mCallback != null) mCallback.onJoined();
				break;
		}
	}

    public interface Callback {
    	public void onJoined();
    	
    	/**
    	 * 접속자 수
    	 */
    	public void onUserCountChanged(int count);
    	
    	/**
    	 * 채널정보
    	 */
    	public void onChannelInfo(String chInfo);
    }
}
