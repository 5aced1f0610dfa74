/*
 * Bridges a native chat library to Java: the static initializer loads the "NdkChatNet" library,
 * the native methods at the end send commands to it, and the native side calls back the
 * @NativeCallback methods, which decode byte arrays with TARGET_CHARSET and forward the results to
 * the ChatListener given to the constructor. A decoding failure is logged and the event is dropped
 * without a listener call. mUserFlagMap maps user id to a SessionInfo whose host holds the id,
 * sessionId the nickname and port the flag. OnChatUser fills it, the OnSet* callbacks update
 * entries already present, and getUserFlag and getJoinedUserInfo read it.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.text.TextUtils;

import kr.co.elnerix.core.annotation.NativeCallback;
import kr.co.elnerix.core.util.AndroidUtil;
import kr.co.elnerix.core.util.HangulUtil;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.afreeca.model.SessionInfo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

public class NdkChatNet
{
	private static final String TAG = NdkChatNet.class.getSimpleName();
	/**
	 * Raw map from user id to SessionInfo. Only OnChatUser with bSolo 1 adds entries, so nickname,
	 * flag, dumb and sub-BJ updates for an id never added that way are dropped without a listener
	 * call.
	 */
	private HashMap mUserFlagMap = new HashMap();
	/**
	 * Every byte-to-text conversion in this class reads this field at call time, so changing it
	 * affects later callbacks. If the runtime does not support the name, each decoding callback
	 * logs and returns without notifying.
	 */
	public String TARGET_CHARSET = "KSC5601";
	
	private ChatListener mCallback;
	
	static {
		// Runs once at class initialization, before any native method below can be called.
		System.loadLibrary("NdkChatNet");
	}
	
	/**
	 * Leaves mCallback null; every callback checks for null before use, which also covers a null
	 * listener passed to the public constructor.
	 */
	private NdkChatNet(){};
	
	public NdkChatNet(ChatListener callback)
	{
		this.mCallback = callback;
	}
	
	/**
	 * Receives decoded chat events; a normal chat message arrives as onUserFlag, and the balloon,
	 * star coin and fan letter values arrive as decoded text, not numbers.
	 */
	public interface ChatListener
	{
		public void onError(int err, int err2,String sErr);
		public void onConnect();
		public void onDisconnect(int err);
		public void onLogin(String user);
		public void onJoinChannel(String user);
		public void onQuitChannel(String user);
		public void onChatUsers(int flag, ArrayList userlist);
		public void onUserFlag(String userID, String message, int userclass);
		public void onNotice(String id, String message);
		public void onDirectChat(String id, String receiverid, String message);
		public void onNickNameChanged(String userID, String nickName);
		public void onUserFlagChanged(String userID, String nickName, int flag);
		public void onDumb(String userID, String nickName, int enabled, int time, String reason);
		public void onIceMode(boolean enabled);
		public void onLikeCount(int likeCnt,int despCnt);
		public void onBalloon(String userID, String nickName, String textBalloon);
		public void onStarCoin(String userID, String nickName,String balloon_mission);
		public void onKick();
		public void onSubBj(String userID, String nickName, int savedata);
		public void onLikeInfo(int likeCount, int ctLike, String ctId, String ctNick, String day, String tag);
		public void onDobaeInfo(int playerCount, int rx, int tx);
		public void onDumbInfo(int accept, int filter, int count);
		public void onMobroadPause(int enabled);
		public void onFanletter(String userID, String nickName,String fanLetter);
	}
	
	
	
	@NativeCallback
	public void OnError(int nError, int wParam, byte[] pError, int pSize){
		// Only the first pSize bytes are decoded; a pSize larger than pError.length makes
		// System.arraycopy throw IndexOutOfBoundsException.
		byte[] nLog = new byte[pSize];
		System.arraycopy(pError,0,nLog,0,pSize);
		
		String sLog = "";
		try {
			sLog = new String(nLog,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		if (null != this.mCallback) {
			this.mCallback.onError(nError, wParam, sLog);
		}
		
	}
	
	@NativeCallback
	public void OnConnect(){
		if (null != this.mCallback) {
			this.mCallback.onConnect();
		}
	}
	
	@NativeCallback
	public void OnDisconnect(int nError){
		if (null != this.mCallback) {
			this.mCallback.onDisconnect(nError);
		}
	}
	
	/**
	 * The native side already passes a Java String, so it goes to onLogin without charset
	 * decoding; the join and quit callbacks below do the same.
	 */
	@NativeCallback
	public void OnLogin(String szIp){
		if (null != this.mCallback) {
			this.mCallback.onLogin(szIp);
		}
		
	}
	
	@NativeCallback
	public void OnJoinCH(String szIp){
		if (null != this.mCallback) {
			this.mCallback.onJoinChannel(szIp);
		}
		
		
	}
	
	@NativeCallback
	public void OnQuitCH(String szIp){
		if (null != this.mCallback) {
			this.mCallback.onQuitChannel(szIp);
		}
		
	}
	
	/**
	 * The payload is comma-separated entries, each apostrophe-separated into id, nickname and
	 * flag, with the flag taken from field 2 or, when that is empty, field 3, and cut at the first
	 * "|". For example "abc'Nick'5|x,def'Other''7" yields (abc, Nick, 5) and (def, Other, 7).
	 */
	@NativeCallback
	public void OnChatUser(int bSolo, byte[] pszUser){
		ArrayList arr = new ArrayList();
		String szUser;
		try {
			szUser = new String(pszUser,this.TARGET_CHARSET);
		} catch (Exception e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		// An empty payload still gives one empty entry; indexing tokens[1] then throws, the error
		// is logged, and the listener gets an empty list.
		String[] users = szUser.split(",");
		int cnt = users.length;
		
		for ( int i=0; i<cnt; i++) {
			// The try is per entry, so an entry with too few fields or a non-numeric flag is
			// logged and skipped while the rest are still parsed.
			try {
				String token = users[i];
				
				String tokens[] = token.split("\'");
				
				String uid = tokens[0];
				String nick = tokens[1];
				int flag = 0;
				
				
				if ( ! TextUtils.isEmpty(tokens[2]) ) {
					String flagText = tokens[2];
					if (flagText.contains("|")) {
						int idx = flagText.indexOf("|");
						flagText = flagText.substring(0,idx);  
					}
					flag = Integer.parseInt(flagText);
				}
				else {
					String flagText = tokens[3];
					if (flagText.contains("|")) {
						int idx = flagText.indexOf("|");
						flagText = flagText.substring(0,idx);  
					}
					flag = Integer.parseInt(flagText);
					
				}
				// The same instance goes into both the returned list and the map, so later OnSet*
				// changes are visible through list references the listener keeps.
				SessionInfo vo = new SessionInfo();
				vo.setHost(uid);
				vo.setSessionId(nick);
				vo.setPort(flag);
				
				arr.add(vo);
				
				// A value of 1 adds or replaces the entry; any other value removes it. Either way
				// the parsed entries are reported with bSolo.
				if ( bSolo == 1) {
					this.mUserFlagMap.put(uid, vo);
				}
				else {
					this.mUserFlagMap.remove(uid);
				}
				
			} catch (Exception e) {
				Logger.fatal(TAG, e.toString(), e);
			}
		}
		
		if (null != this.mCallback) {
			this.mCallback.onChatUsers(bSolo, arr);
		}
	}
	
	@NativeCallback
	public void OnChatMsg(byte[] pszID, byte[] pszMsg, byte[] nClass){
		String szID = "";
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
		} catch (Exception e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		
		String szMsg = "";
		try {
			szMsg = new String(pszMsg,this.TARGET_CHARSET);
			// Tags are stripped from the message text only, not from the id.
			szMsg = HangulUtil.stripHtmlTags(szMsg);
		} catch (Exception e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		// The first three bytes are combined big-endian into a 24-bit value, so nClass must hold
		// at least three bytes. Example: {0x01,0x02,0x03} gives 0x010203 = 66051.
		int nCls = 0;
		for( int i=0; i<3; i++ )
		{
			nCls += (nClass[i] & 0x00FF) << (8 * (2 - i));
		}
		
		if (null != this.mCallback) {
			// A chat message reaches the listener through onUserFlag.
			this.mCallback.onUserFlag(szID, szMsg, nCls);
		}
		
	}
	@NativeCallback
	public void OnDirectChat(byte[] pszID, byte[] pszRID, byte[] pszMsg){
		String szID;
		String szRID;
		String szMsg;
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szRID = new String(pszRID,this.TARGET_CHARSET);
			szMsg = new String(pszMsg,this.TARGET_CHARSET);
			
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		if (null != this.mCallback) {
			this.mCallback.onDirectChat(szID, szRID, szMsg);
		}
		
		
	}
	@NativeCallback
	public void OnNotice(byte[] pszID, byte[] pszMsg){
		String szID;
		String szMsg;
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szMsg = new String(pszMsg,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		if (null != this.mCallback) {
			this.mCallback.onNotice(szID, szMsg);
		}
	}
	@NativeCallback
	public void OnSetNickName(byte[] pszID, byte[] pszNick){
		String szID;
		String szNick;
		
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szNick = new String(pszNick,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		if( this.mUserFlagMap != null  )
		{
			// The new nickname is stored and reported only for users already in the map.
			if ( this.mUserFlagMap.containsKey(szID))
			{
				SessionInfo user = (SessionInfo) this.mUserFlagMap.get(szID); 
				user.setSessionId(szNick);
				this.mUserFlagMap.put(szID, user);

				if (null != this.mCallback) {
					this.mCallback.onNickNameChanged(szID, szNick);
				}
			}
		}
	}
	
	@NativeCallback
	public void OnSendBalloon(byte[] pszID, byte[] pszNick,byte[] pszCount){
		String szID;
		String szNick;
		String szCount;
		
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szNick = new String(pszNick,this.TARGET_CHARSET);
			szCount = new String(pszCount,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
	
		
		if (null != this.mCallback) {
			this.mCallback.onBalloon(szID, szNick, szCount);
		}
		
	}
	
	@NativeCallback
	public void OnSendStarCoin(byte[] pszID, byte[] pszNick,byte[] pszCount){
		String szID;
		String szNick;
		String szCount;
		
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szNick = new String(pszNick,this.TARGET_CHARSET);
			szCount = new String(pszCount,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
	
		
		if (null != this.mCallback) {
			this.mCallback.onStarCoin(szID, szNick, szCount);
		}
	}
	
	
	@NativeCallback
	public void OnSendFanletter(byte[] pszID, byte[] pszNick,byte[] pszMsg){
		String szID;
		String szNick;
		String szMsg;
		
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szNick = new String(pszNick,this.TARGET_CHARSET);
			szMsg = new String(pszMsg,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
	
		
		if (null != this.mCallback) {
			this.mCallback.onFanletter(szID, szNick, szMsg);
		}
	}

	
	@NativeCallback
	public void OnKick(){
		if (null != this.mCallback) {
			this.mCallback.onKick();
		}
	}
	@NativeCallback
	public void OnSetUserFlag(byte[] nClass, byte[] pszID, byte[] pszNick){
		String szID;
		String szNick;
		
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szNick = new String(pszNick,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		
		if( this.mUserFlagMap != null  )
		{
			if ( this.mUserFlagMap.containsKey(szID))
			{
				SessionInfo vo = (SessionInfo) this.mUserFlagMap.get(szID); 
				// This uses AndroidUtil.bytesToInt with ByteOrder.LITTLE_ENDIAN, not the
				// three-byte big-endian sum used in OnChatMsg.
				int flag = AndroidUtil.bytesToInt(nClass, ByteOrder.LITTLE_ENDIAN);
				vo.setPort(flag);
				this.mUserFlagMap.put(szID, vo);
				if (null != this.mCallback) {
					this.mCallback.onUserFlagChanged(szID, szNick, flag);
				}
			}
		}
	}
	@NativeCallback
	public void OnIceMode(int bIceMode){
		if (null != this.mCallback) {
			// Only exactly 1 means enabled; any other value reports false.
			this.mCallback.onIceMode(bIceMode == 1? true : false);
		}
	}
	@NativeCallback
	public void OnSetDumb(byte[] pszID,byte[] nClass,int nTime,int nDumbPoint, byte[] pszMsg ){
		String szID;
		String szMsg;
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
			szMsg = new String(pszMsg,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		if( this.mUserFlagMap != null  )
		{
			if ( this.mUserFlagMap.containsKey(szID))
			{
				
				SessionInfo vo = (SessionInfo) this.mUserFlagMap.get(szID); 
				// The new flag overwrites the stored one. The listener gets id and nickname from
				// the stored entry, not the decoded bytes, with nTime in its enabled slot and
				// nDumbPoint in its time slot.
				int flag = AndroidUtil.bytesToInt(nClass, ByteOrder.LITTLE_ENDIAN);
				vo.setPort(flag);
				this.mUserFlagMap.put(szID, vo);
				if (null != this.mCallback) {
					this.mCallback.onDumb(vo.getHost(), vo.getSessionId(), nTime, nDumbPoint, szMsg);
				}
			}
		}
	}
	@NativeCallback
	public void OnSetSubBj(byte[] pszID,byte[] pszSubBj){
		String szID;
		
		try {
			szID = new String(pszID,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		if( this.mUserFlagMap != null  )
		{
			if ( this.mUserFlagMap.containsKey(szID))
			{
				
				SessionInfo vo = (SessionInfo) this.mUserFlagMap.get(szID); 
				
				// The converted value replaces the stored flag and is also passed as savedata.
				int flag = AndroidUtil.bytesToInt(pszSubBj, ByteOrder.LITTLE_ENDIAN);
				vo.setPort(flag);
				this.mUserFlagMap.put(szID, vo);
				if (null != this.mCallback) {
					this.mCallback.onSubBj(vo.getHost(), vo.getSessionId(), flag);
				}
			}
		}
		
	}
	
	@NativeCallback
	public void OnLikeCnt(int likecnt, int desplikecnt){
		if (null != this.mCallback) {
			this.mCallback.onLikeCount(likecnt, desplikecnt);
		}
	}
	
	
	@NativeCallback
	public void OnLikeInfo(int likecnt, int desplikecnt,byte[] pszID,byte[] pszSrcNick, byte[] pszDstNick, byte[]pszRGB){
		String szID;
		String szSrcNick;
		String szDstNick;
		String szRGB;
		
		try {
			szID      = new String(pszID,this.TARGET_CHARSET);
			szSrcNick = new String(pszSrcNick,this.TARGET_CHARSET);
			szDstNick = new String(pszDstNick,this.TARGET_CHARSET);
			szRGB     = new String(pszRGB,this.TARGET_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}
		if (null != this.mCallback) {
			this.mCallback.onLikeInfo( likecnt,  desplikecnt, szID, szSrcNick, szDstNick, szRGB);
		}
	}
	
	@NativeCallback
	public void OnDobaeInfo(int dobaecnt,byte[] pszCnt,int failcnt){
		if (null != this.mCallback) {
			// The conversion runs only when a listener exists; OnDumbInfo below follows the same
			// pattern.
			int ct = AndroidUtil.bytesToInt(pszCnt, ByteOrder.LITTLE_ENDIAN);
			this.mCallback.onDobaeInfo(dobaecnt, ct, failcnt);
		}
	}
	
	@NativeCallback
	public void OnDumbInfo(int accept,byte[] pszLevel,int count){
		if (null != this.mCallback) {
			
			int nLevel = AndroidUtil.bytesToInt(pszLevel, ByteOrder.LITTLE_ENDIAN);
			
			this.mCallback.onDumbInfo(accept, nLevel, count);
		}
	}
	
	@NativeCallback
	public void OnMobroadPause(int nResult){
		if (null != this.mCallback) {
			this.mCallback.onMobroadPause(nResult);
		}
	}
	
	
	
	
	
	/**
	 * Native entry points. Outgoing text is passed as byte[], so callers do the encoding, whereas
	 * incoming text is decoded here with TARGET_CHARSET.
	 */
	public native int Start(String szServer, int nPort, int bSkip, String szId);

	public native int StartVT(String szServer, int nPort, int bSkip, String szId, byte[] pnStSN, String pStICe);

	public native int End();

	public native boolean IsRun();

	public native boolean SendChatMessage(byte[] pszMsg);
	
	public native boolean SetUserFlag(byte[] nFlag);

	public native boolean SetUserNick(byte[] pszNick);

	public native boolean SetDumb(String szID);

	public native boolean SendDirectChat(byte[] pszID, byte[] pszMsg);

	public native boolean SendNoticeMessage(byte[] pszMsg);

	public native boolean Kick(String szID);
	
	public native boolean SetSubBj(String szID, boolean bSubbj);
	

	/**
	 * Returns 0 for a null or empty id and for an id not in the map, so 0 also stands for an
	 * unknown user. Otherwise it returns the stored port value.
	 */
	public int getUserFlag(String szID){
		if( TextUtils.isEmpty(szID) ) return 0;
		
		int result = 0;
		if (this.mUserFlagMap != null && this.mUserFlagMap.containsKey(szID) ) {
			SessionInfo vo = (SessionInfo) this.mUserFlagMap.get(szID);
			result = vo.getPort();
		}
		
		return result;
	}
	
	/**
	 * Returns the live instance from the map, or null when the key is absent, so a caller's
	 * changes to it change the stored state.
	 */
	public SessionInfo getJoinedUserInfo(String key){
		SessionInfo vo = null;
		if( this.mUserFlagMap != null ) {
			vo = (SessionInfo) this.mUserFlagMap.get(key);
		}

		return vo;
	}
	
}
