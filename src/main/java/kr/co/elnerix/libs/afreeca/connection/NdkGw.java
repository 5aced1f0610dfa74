/*
 * Java side of a native gateway session: loading the NdkGw library during class initialization,
 * then offering native connect, keepalive and disconnect, plus an empty onNotify hook for native
 * calls.
 */
package kr.co.elnerix.libs.afreeca.connection;

import kr.co.elnerix.core.annotation.NativeCallback;

public class NdkGw {
	private static final String TAG = NdkGw.class.getSimpleName();

	public static final int GMBJ_ANDROID = 19;
	public static final int GMPLAYER_ANDROID =  22; // 플레이어
	
	static {
		// No catch here, so a missing library makes class initialization fail with
		// UnsatisfiedLinkError.
		System.loadLibrary("NdkGw");
	}
	
	public native boolean connect(String id, int sessionId, String userId, 
			int platform, int IpForCheck, byte[] key);
	
	public native boolean keepalive();
	
	public native void disconnect();
	
	@NativeCallback
	public void onNotify(int code) {
	}
}
