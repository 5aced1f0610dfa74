/*
 * Wraps a native video player: loadNativeLib must load the shared libraries before any native
 * method here is called, then the native side reports back through videoCB and onNotify. onNotify
 * switches on the notify code, decodes any payload as UTF-8 and forwards it to the PlayerListener
 * given to the constructor. Buffering start also posts HANDLE_BUFFERING to mHandler, a
 * PlayerProgressHandler built with this instance, and buffering end removes pending ones. Codes
 * with no case in the switch are only logged.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.os.Handler;
import android.view.Surface;

import kr.co.elnerix.core.annotation.NativeCallback;
import kr.co.elnerix.core.util.Logger;

import java.io.UnsupportedEncodingException;

public class NdkN2MPlayer {

	private static final String TAG = NdkN2MPlayer.class.getSimpleName();
	public static final String  PROTOCOL_RTMP      = "N2M_RTMP";
	public static final String  PROTOCOL_HLS       = "N2M_HLS";
	public static final String  PROTOCOL_AF_STREAM = "N2M_AF_STREAM";
	
	/**
	 * Message what posted to mHandler at buffering start and removed at buffering end.
	 */
	static final int HANDLE_BUFFERING = 0;
	static final int DELAY_HANDLE_BUFFERING = 100;
	
	public boolean isAndvanceDecorder = false;
	
	/**
	 * Values arrive as nCode in onNotify; codes without a case there, such as 1000, 1011, 1015 and
	 * 1027, reach no listener method.
	 */
	public class NotifyCode{
		public static final int NOTIFY_1000 = 1000;
	    public static final int NOTIFY_1001 = 1001;
	    public static final int NOTIFY_1002 = 1002;
	    public static final int NOTIFY_1003 = 1003;
	    public static final int NOTIFY_1004 = 1004;
	    public static final int NOTIFY_1005 = 1005;
	    public static final int NOTIFY_1006 = 1006;
	    public static final int NOTIFY_1007 = 1007;
	    public static final int NOTIFY_1008 = 1008;
	    public static final int NOTIFY_1009 = 1009;
	    public static final int NOTIFY_1010 = 1010;
	    public static final int NOTIFY_1011 = 1011;
	    public static final int NOTIFY_1012 = 1012;
	    public static final int BUFFERING_START = 1013;
	    public static final int BUFFERING_END = 1014;
	    public static final int NOTIFY_1015 = 1015;
	    public static final int NOTIFY_1016 = 1016;
	    public static final int NOTIFY_1017 = 1017;
	    public static final int NOTIFY_1018 = 1018;
	    public static final int NOTIFY_1019 = 1019;
	    public static final int STATUS_1021 = 1021;
	    public static final int STATUS_1022 = 1022;
	    public static final int STATUS_1023 = 1023;
	    public static final int NOTIFY_1024 = 1024;
	    public static final int NOTIFY_1025 = 1025;
	    public static final int NOTIFY_1026 = 1026;
	    public static final int NOTIFY_1027 = 1027;
	    public static final int STREAM_BUFFRING_VALUE = 1028;
	    public static final int AF_RESOULTION_INFO = 1031;
	    
	    public static final int NOTIFY_MESSAGE = 10000;
	    public static final int DEVELOPER_MODE_BANDWIDTH = 10001;
	    public static final int DEVELOPER_MODE_FRAME_PER_SEC = 10002;
	    public static final int DEVELOPER_MODE_DROP_PER_SEC = 10003;
	    public static final int PLAYBACK_EVENT = 10004;
	}
	
	/**
	 * onNotifyCode gets the grouped plain codes unchanged, and onNotifyPayload is used only for
	 * NOTIFY_MESSAGE with its decoded text.
	 */
	public interface PlayerListener{
		public void onNotifyCode(int code);
		public void onNotifyPayload(int code,Object payload);
		
		public void onBufferingStart();
		public void onBufferingEnd();
		public void onResolution(String resolution);
		public void onBandwidth(String bandwidth);
		public void onFrameRate(String rate);
		public void onDropRate(String rate);
		public void onStatusChange(int code);
		public void onVideoRendered();
		public void onPlaybackEvent();
		public void onEvent(int ev);
	}
	
	public NdkN2MPlayer(PlayerListener listener){
		this.mCallback = listener;
	}
	
	private NdkN2MPlayer(){};
	
	/**
	 * Field initializers run before the constructor body, so the handler exists before mCallback
	 * is assigned.
	 */
	private Handler mHandler = new PlayerProgressHandler(this);
	PlayerListener mCallback;
	
	
	public void loadNativeLib(int nArmType){
		// Passes false, so the suffix is always cleared and the plain library names load.
		this.loadNativeLib(nArmType, false);
	}
	
	/**
	 * nArmType 3 selects "_neon", 2 selects "_vfpv3", and anything else selects no suffix; the
	 * suffix is kept only when isAndvance is true. Example: (3, true) loads avutil_neon through
	 * N2MPlayer_neon, while (3, false) loads avutil through N2MPlayer.
	 */
	public void loadNativeLib(int nArmType, boolean isAndvance){
		Logger.debug(TAG, TAG + "\n\n" +" loadNativeLib IN " + "\n\n");
		String sharedLibSubString = "";
		
		try {
			if (nArmType == 3) {
				Logger.debug("N2MPlayer", "######################## ARMV7 + NEON ########################");
				sharedLibSubString = "_neon";
			}else if(nArmType == 2){
				Logger.debug("N2MPlayerNDK", "######################## ARMV7 + VFPv3 ########################");
				sharedLibSubString = "_vfpv3";
			}else if(nArmType == 1){
				Logger.debug("N2MPlayerNDK", "######################## ARMV7 ########################");
			}else{
				Logger.debug("N2MPlayerNDK", "######################## ARMV6 ########################");
			}
			
			Logger.debug("N2MPlayerNDK", "sharedLibSubString : " + sharedLibSubString);
			
			if( isAndvance == false ){
				Logger.debug("N2MPlayerNDK", "\n\n pref_andvance_decorder_key : false +_+ IN " + "\n\n ");
				sharedLibSubString = "";
			}
			
			Logger.debug("N2MPlayerNDK", "sharedLibSubString : " + sharedLibSubString);
			
			// openal has no suffix and loads first; the other five share one suffix and load in
			// the order written.
			System.loadLibrary("openal");
			
			System.loadLibrary("avutil"+sharedLibSubString);
			System.loadLibrary("avcodec"+sharedLibSubString);
			System.loadLibrary("avformat"+sharedLibSubString);
			System.loadLibrary("swscale"+sharedLibSubString);
			System.loadLibrary("N2MPlayer"+sharedLibSubString);
			
		} catch (Exception e) {
			Logger.debug(TAG, String.format("N2MPlayerNDK System.loadLibrary Exception : " + e));
		}

		Logger.debug(TAG, TAG + "\n\n" +" loadNativeLib OUT " + "\n\n");
	}
	
	@NativeCallback
	public void videoCB(){
		if( this.mCallback != null ){
			this.mCallback.onVideoRendered();
		}
	}
	
	@NativeCallback
	public void onNotify(int nRedID, int nCode, byte[] msg){
		Logger.debug(TAG, "onNotify code : " + nCode);
		
		switch( nCode ){
			case NotifyCode.NOTIFY_1001:
			case NotifyCode.NOTIFY_1002:
			case NotifyCode.NOTIFY_1003:
			case NotifyCode.NOTIFY_1004:
			case NotifyCode.NOTIFY_1005:
			case NotifyCode.NOTIFY_1006:
			case NotifyCode.NOTIFY_1007:
			case NotifyCode.NOTIFY_1008:
			case NotifyCode.NOTIFY_1009:
			case NotifyCode.NOTIFY_1010:
			case NotifyCode.NOTIFY_1024:
			case NotifyCode.NOTIFY_1025:
			case NotifyCode.NOTIFY_1026:
				
			if( this.mCallback != null )
				this.mCallback.onNotifyCode(nCode);
			break;
			
			case NotifyCode.BUFFERING_START:
				if( this.mCallback != null )
					this.mCallback.onBufferingStart();
				
				if( mHandler != null ){
					// The message is posted with no delay right after onBufferingStart, and the
					// BUFFERING_END case removes any still pending.
					mHandler.sendEmptyMessage(HANDLE_BUFFERING);
				}
				
				break;
				
			case NotifyCode.BUFFERING_END:
				if( this.mCallback != null )
					this.mCallback.onBufferingEnd();
				
				if( mHandler != null )
					mHandler.removeMessages(HANDLE_BUFFERING);
					
				break;
				
			case NotifyCode.STATUS_1021:
			case NotifyCode.STATUS_1022:
			case NotifyCode.STATUS_1023:

				if( this.mCallback != null )
					this.mCallback.onStatusChange(nCode);
				break;
				
			// This value is only logged; nothing is stored or passed to the listener.
			case NotifyCode.STREAM_BUFFRING_VALUE:
				if( msg != null ){
					
					String bufferingValue = null;
					
					try {
						bufferingValue = new String(msg,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					Logger.debug(TAG, "STREAM_BUFFRING_VALUE  buffering Value  : " + bufferingValue);
				} else{
					Logger.debug(TAG, "STREAM_BUFFRING_VALUE  msg null");
				}
				break;
				
			case NotifyCode.AF_RESOULTION_INFO:
				if( msg != null ){
					String deviceValue = null;
					try {
						deviceValue = new String(msg,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					// The decoded text goes to onResolution; a null payload is only logged.
					this.mCallback.onResolution(deviceValue);
					Logger.debug(TAG, "AF_RESOULTION_INFO Device Value  : " + deviceValue);
				} else {
					Logger.debug(TAG, "STREAM_BUFFRING_VALUE  msg null");
				}
				break;
				
			case NotifyCode.NOTIFY_MESSAGE:
				if( this.mCallback != null && msg != null ){
					String errMsg = null;
					try {
						// A null payload skips the listener, as the other payload codes do.
						errMsg = new String(msg,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					this.mCallback.onNotifyPayload(nCode,errMsg);
				}
				break;
	
			case NotifyCode.DEVELOPER_MODE_BANDWIDTH:
				
				if( msg != null ){
					String bandwidthInfo = null;
					try {
						bandwidthInfo = new String(msg,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					// The decoded developer-mode text goes to onBandwidth; the frame-rate and
					// drop-rate cases below pass theirs to onFrameRate and onDropRate the same
					// way.
					this.mCallback.onBandwidth(bandwidthInfo);
					Logger.debug(TAG, "DEVELOPER_MODE_BANDWIDTH   : " + bandwidthInfo);
				} else {
					Logger.debug(TAG, "DEVELOPER_MODE_BANDWIDTH  msg null");
				}
				
				break;
				
			case NotifyCode.DEVELOPER_MODE_FRAME_PER_SEC:
				
				if( msg != null ){
					String frameRate = null;
					try {
						frameRate = new String(msg,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					this.mCallback.onFrameRate(frameRate);
					Logger.debug(TAG, "DEVELOPER_MODE_FRAME_PER_SEC   : " + frameRate);
				} else {
					Logger.debug(TAG, "DEVELOPER_MODE_FRAME_PER_SEC  msg null");
				}
				
				break;
					
			case NotifyCode.DEVELOPER_MODE_DROP_PER_SEC:
				
				if( msg != null ){
					String dropRate = null;
					try {
						dropRate = new String(msg,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					this.mCallback.onDropRate(dropRate);
					Logger.debug(TAG, "DEVELOPER_MODE_DROP_PER_SEC   : " + dropRate);
				} else {
					Logger.debug(TAG, "DEVELOPER_MODE_DROP_PER_SEC  msg null");
				}
				
				break;
				
			case NotifyCode.PLAYBACK_EVENT:
				// The payload is ignored and the listener is called with no arguments.
				this.mCallback.onPlaybackEvent();
				break;
		}
	}
	

	/**
	 * Calling any native method before loadNativeLib has loaded N2MPlayer throws
	 * UnsatisfiedLinkError.
	 */
	public native void    setNativeSurface(Surface surface);
	public native boolean nativeInit();
	public native boolean nativeDone();
	public native boolean nativeResize(int width, int height);
	public native void    nativeRender();

	public native void    setEnableNativeLib(String str, boolean enable);
	
	/**
	 * Takes the stream url, the staging string and the core count; setCoreCount can change the
	 * count afterwards.
	 */
	public native boolean initN2MPlayer(String url, String staging, int nCoreCount);
	
	public native boolean play(String url);
	public native boolean isPlaying();
	public native boolean stop();
	public native boolean clearN2MPlayer();
	public native void    setIsBackground(boolean isBackground);
	public native void    setCurrentBroadNumber(String nBroadNumber);
	public native void    setCoreCount(int nCoreCount);
	public native void    setAFStreamType(String AFStream);
	/**
	 * Tells the native player whether the current stream is RTMP (N2M_RTMP) or AF stream.
	 */
	public native void    setRtmp(boolean isRtmp);
	/**
	 * Called on the UI thread after a PLAYBACK_EVENT notify, so the native player refreshes its
	 * playback outside its own callback thread.
	 */
	public native void    refresh();
	

	/**
	 * isAndvanceDecorder is not used by any code in this class; PlayerProgressHandler polls with
	 * HANDLE_BUFFERING every DELAY_HANDLE_BUFFERING ms.
	 */
	public native void    setBufferingSize(int value);
	
	/**
	 * The native player is the only source of this value, because onNotify logs
	 * STREAM_BUFFRING_VALUE without storing it.
	 */
	public native int 	  getBufferValue();

}
