/*
 * Stateless static helpers: a millisecond count becomes a clock string, a running service is found
 * by class name, the soft keyboard is shown or hidden for a view, an int is packed into or read
 * from up to four bytes in a given byte order, and a decimal string becomes uppercase hex.
 */
package kr.co.elnerix.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AndroidUtil {

	private static final String TAG_AndroidUtil = AndroidUtil.class.getSimpleName();
	
	public static String formatTime(int timeMs) {
		StringBuilder builder = new StringBuilder();
		Formatter mFormatter = new Formatter(builder, Locale.getDefault());

		// Milliseconds are truncated and hours never wrap: 3725000 ms is 3725 s, which gives 1, 2
		// and 5 and so "01:02:05", while 65000 ms gives "01:05" and 999 gives "00:00".
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		Logger.warning("positionTxT", "seconds~~~::" + seconds);
		Logger.warning("positionTxT", "minutes~~~::" + minutes);
		Logger.warning("positionTxT", "hours~~~::" + hours);

		builder.setLength(0);

		return hours > 0 ? mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}
	
	public static boolean isServiceRunning(Context context, String classPath){
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the first 100 reported services are checked, each against the fully qualified class
	    // name.
	    List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
	    
	    if( serviceList == null ){
	        return false;
	    }
	    
	    int size = serviceList.size();
	    for( int i=0; i<size; i++ ){
	        if( serviceList.get(i).service.getClassName().equals(classPath) ){
	            return true;
	        }
	    }
	    
	    return false;
	}
	
	/**
	 * 소프트 키보드 강제 활성화.
	 * 
	 * @param context
	 *            사용할 액티비티
	 */
	public static void showKeyboard(Context context) {
		// context must be an Activity or the cast throws; the focused view may be null.
		showKeyboard(context, ((Activity) context).getCurrentFocus());
	}

	/**
	 * 소프트 키보드 강제 활성화.
	 * 
	 * @param context
	 *            사용할 액티비티
	 * @param view
	 *            적용할 뷰
	 */
	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 소프트 키보드 강제 비활성화.
	 * 
	 * @param context
	 *            사용할 액티비티
	 */
	public static void hideKeyboard(Context context) {
		hideKeyboard(context, ((Activity) context).getCurrentFocus());
	}

	/**
	 * 소프트 키보드 강제 비활성화.
	 * 
	 * @param context
	 *            사용할 액티비티
	 * @param view
	 *            적용할 뷰
	 */
	public static void hideKeyboard(Context context, View view) {
		// A null context or view hides nothing, but the log line below still runs.
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if(imm != null && view != null){
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}	
		Logger.error(TAG_AndroidUtil, "hideSoftInput : "+view);
	}
	
	public static int bytesToInt(byte[] originBytes, ByteOrder order) {
		int ret = 0;

		ByteBuffer buffer = ByteBuffer.allocate(4);
		byte[] tempBytes = new byte[4];
		// 마지막 4바이트를 사용하고, 4바이트보다 짧으면 앞쪽을 0으로 채운다
		for ( int i = 0; i < 4; i++ )
		{
			// Example: {0x01, 0x02} becomes {0, 0, 1, 2}, which reads as 258 big-endian or
			// 0x02010000 little-endian.
			if ( (originBytes.length + i) < 4 )  tempBytes[i] = 0;
			else                                 tempBytes[i] = originBytes[originBytes.length + i - 4];
		}
		buffer = ByteBuffer.wrap(tempBytes);
		buffer.order(order);           // 지정된 바이트 순서 적용

		ret = buffer.getInt();
		return ret;
	}

	public static byte[] intToBytes(int value, ByteOrder order) {
		ByteBuffer buffer = ByteBuffer.allocate(4);

		buffer.order(order);
		// Returns the buffer's backing array, so 258 big-endian gives {0, 0, 1, 2}, and bytesToInt
		// maps that back to 258.
		buffer.putInt(value);
		return buffer.array();
	}
	
	public static String toHexString(String str){
		String hex = str;
		try
		{
			// The string is parsed as a signed decimal long, so "255" gives "FF" and "-1" gives
			// sixteen F's; unparsable input, including null, is logged and returned as is.
			long numLong = Long.parseLong(str);
			hex = Long.toHexString(numLong).toUpperCase(); 
		}catch(Exception e)
		{
			Logger.fatal(TAG_AndroidUtil, e.toString());
		}
		return hex;
	}

	
}
