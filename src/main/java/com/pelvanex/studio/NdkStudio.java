package com.pelvanex.studio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;

public class NdkStudio 
{
	private final String TAG = "NdkStudio";
	
	private Context mContext = null;
	
	NdkCallback mCallback = null;
	
	private Toast mToast = null;
	
	private AlertDialog mAlert = null;
	
	/**
	 * Values passed to onNetworkState and forwarded unchanged to the callback.
	 */
	public static final int NETWORK_STATE_COOL = 0;				///< 쾌적 한 상태
	public static final int NETWORK_STATE_BAD  = 1;				///< 불안정 상태
	public static final int NETWORK_STATE_TERRIBLE = 2;			///< 메시지 나쁜 상태 (개방 불가능한 상태) 
	
	/**
	 * Picks the native library by SDK level. Levels 9–10 and 14–20 first load utils, binder and
	 * stagefright, then their own library. Level 21 and up loads only NdkStudio_lp. Any other
	 * level loads nothing, so the first native call there throws UnsatisfiedLinkError.
	 */
	static
	{
		final int release = Build.VERSION.SDK_INT;
        if (release == 9 || release == 10) {
            System.loadLibrary("utils");
            System.loadLibrary("binder");
            System.loadLibrary("stagefright");
            System.loadLibrary("NdkStudio_gb");
        }
        else if (release >= 14 && release <21){
            System.loadLibrary("utils");
            System.loadLibrary("binder");
            System.loadLibrary("stagefright");
            System.loadLibrary("NdkStudio_ics");
        }
        else if (release >= 21) {
            System.loadLibrary("NdkStudio_lp");
        }
	}

	/**
     * Create ndkstudio instance
     * @param context android.app.Activity 이어야 한다
     * @param callback ndk이벤트를 받을 callback 
     */
	public NdkStudio (Context context, NdkCallback callback)
	{
		// Every event handler casts this to Activity, so a non-Activity context throws
		// ClassCastException on the first event.
		mContext = context;
		mCallback = callback;
	}
	
	/**
     * 채팅 서버 접속 정보를 UI 스레드로 전달한다.
     * @param chatIp 서버의 아이피
     * @param chatPort 서버의 포트
     * @param chatNo 채팅번호
     * @param broadNo 방송번호
     */
	public void onJoin(byte[] chatIp, int chatPort, int chatNo, int broadNo)
	{
		// The bytes are decoded with the platform default charset exactly as given, with nothing
		// trimmed.
		final String ip = new String(chatIp);
		Logger.warning(TAG, "onJoin(chatIp=" + ip + ", chatPort=" + String.valueOf(chatPort) + ", chatNo=" + String.valueOf(chatNo) + ", broadNo=" + String.valueOf(broadNo));
		((Activity)mContext).runOnUiThread(new EventNotifyTask(this, ip, chatPort, chatNo, broadNo));
	}
	
	/**
     * 소켓접속중 혹은 접속후 서버가 의도하는 특정 상태변경을 notify 받는다.
     * @param code 상태변경시 추가적인 파라미터
     */
	public void onNotify(int code)
	{
		Logger.warning(TAG, "onNotify(code=" + String.valueOf(code));
		// Events are forwarded on the UI thread. With no callback set, they are only logged.
		if (mCallback != null){
            ((Activity)mContext).runOnUiThread(new CodeNotifyTask(this, code));
        }
	}
	
	/**
     * 소켓접속중 혹은 접속후 네트워크 상태값 변경을 callback에게 알려준다.
     * @param state 네트워크 상태 값
     * NETWORK_STATE_COOL            쾌적한 상태
     * NETWORK_STATE_BAD             불안정한 상태
     * NETWORK_STATE_TERRIBLE        방송 송출 불가능 상태                                                      
     */
	public void onNetworkState(int state)
	{
		Logger.warning(TAG, "onNetworkState(state=" + String.valueOf(state));
		if (mCallback != null){
            ((Activity)mContext).runOnUiThread(new StateNotifyTask(this, state));
        }
	}
	
	/**
     * 시청자수 변화를 알려준다.
     * @param current 현재접속자
     * @param active activetick
     * @param guest 비회원
     * @param member 회원
     * @param taotte 태태
     */
	public void onUserCount(int current, int active, int guest, int fan, int member, int zeta, int drain, int taotte, int tva, int mip, int fcs)
	{
		// Only current, zeta, taotte, mip, active, drain, tva and fcs are handed on, in that
		// order. guest, fan and member are not used, and nothing is logged.
		if (mCallback != null){
            ((Activity)mContext).runOnUiThread(new StatsNotifyTask(this, current, zeta, taotte, mip, active, drain, tva, fcs));
        }
	}
	
	/**
	 * Runs on the caller's thread, not the UI thread, and needs a non-null callback.
	 */
	public void onClose(int state){
	    mCallback.onClose2(state);
	}
	
	/**
	 * Runs on the caller's thread, not the UI thread, and needs a non-null callback.
	 */
	public void onUpdate(int flag, int current, int active, int guest, int zeta){
	    mCallback.onUpdate2(flag, current, active, guest, zeta);
	}
	
	/**
     * 녹화 및 방송 전송을 위해 초기화한다.
     *
     * @param serverHost      메시지서버 호스트
     * @param serverPort      메시지서버포트
     * @param userID          로그인ID
     * @param broadKey        방송방번호
     * @param title           방송제목
     * @param frameWidth      프레임폭
     * @param frameHeight     프레임높이
     * @param frameRate       프레임레이트
     * @param videoBitrate    비디오비트레이트
     * @param audioChannels   오디오채널
     * @param audioBitsPerSec 오디오 샘플당 비트수
     * @param audioSampleRate 오디오 samplerate
     * @param audioBitrate    오디오비트레이트
     * @return 초기화 성공여부
     */
	public native boolean init(int hand, String serverHost, int serverPort, String userID, String broadKey, String title, 
								int frameWidth, int frameHeight, int frameRate, int videoBitrate, 
								int audioChannels, int audioBitsPerSec, int audioSampleRate, int audioBitrate);
	
	/**
	 * init 함수대체. 녹화 및 방송 전송을 위해 초기화한다.
	 */
	public native boolean initForJB(String serverHost, int serverPort, String platformModel, String processorModel,
											String platformVersion, int frameWidth, int frameHeight, int frameRate, int videoBitrate, 
											int audioChannels, int audioBitsPerSec, int audioSampleRate, int audioBitrate);
	
	/**
     * 메시지 서버에 접속한다.
     * 
     * @param serverHost 서버호스트
     * @param serverPort TCP서버포트
     * @return 접속성공여부
     */
	public native boolean connect(String serverHost, int serverPort);
	
	/**
	 * 메세지 서버 접속을 끊는다.
	 */
	public native void disconnect();
	
	/**
     * 비디오 프레임을 encoder에 추가한다. 성공하면 true, 실패하면 false를 return한다.
     * @param data nv12 byte 배열
     * @param slen nv12 data 길이
     * @return 인코딩 처리여부
     */
	public native boolean insertVideoFrame(byte[] data, int slen);
	
	/**
     * encoder를 거치지 않고 비디오 프레임을 streamer에 추가한다. 성공하면 true, 실패하면 false를 return한다.
     * @param timestamp encoding plugin에서 쓰여지는 timestamp
     * @param data h264 byte 배열
     * @param slen h264 data 길이
     */
	public native boolean insertEncodedVideoFrame(int timestamp, byte[] data, int slen);
	public native boolean insertEncodedCamVideoFrame(int timestamp, byte[] data, int slen, int cmVdoMode);
	
	
	
	/**
     * 단말기로부터 취득한 encoding된 오디오 데이터를 streamer에 삽입한다.
     * 
     * @return 삽입 성공여부
     */
	public native boolean insertEncodedAudioFrame(int timestamp, byte[] data, int slen);
	
	/**
     * 단말기로부터 취득한 raw pcm data를 encoder에 삽입한다. 처리에 성공하면 true, 실패하면 false를 return한다.
     * @param data raw pcm byte 배열
     * @param slen raw pcm data 길이
     * @return 인코딩 처리여부
     */
	public native boolean insertAudioFrame(byte[] data, int slen);

	/**
     * 서버의 상태를 설정한다.
     * @param state 설정하고자 하는 상태값
     * @param param state에 대한 파라미터정보
     * @return 상태값 변경여부
     */
	public native boolean setBroadStateChange(int state, int param);
	
	/**
	 * Explicit lengths let callers pass partly used arrays. NalUnitHandler passes the full array
	 * lengths.
	 */
	public native boolean setNalUnit(byte[] sps, int sps_leng, byte[] pps, int pps_leng);
	
	/**
	 * Receiver of events from the native side. onClose2 and onUpdate2 arrive on the native
	 * caller's thread. The others arrive on the UI thread.
	 */
	public interface NdkCallback{
	    void onJoin2(String ip, int chatPort, int chatNo, int broadNo);
	    void onNotify2(int code);
	    void onNetworkState2(int state);
	    void onUserCount2(int viewerCount, int accumulatedViewerCount);
        void onClose2(int state);
        void onUpdate2(int flag, int roomcnt, int activetick, int guest, int taotte);
	};


}
