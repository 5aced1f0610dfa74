/*
 * Wraps an error message with a numeric code, a sub-code and an optional Bundle of extras.
 * getMessage reports the message with both codes appended, while getBaseMessage returns the
 * message exactly as it was passed in.
 */
package tw.com.pelvanex.android.net;

import android.os.Bundle;

public class ApiException extends Exception {

	public static final int CODE_SERVER_ERROR 	= 	500;
	public static final int CODE_NETWORK_ERROR	= 	501;
	public static final int CODE_TIMEOUT 		= 	502;   
	public static final int CODE_AUTH_FAILED 	= 	503;
	public static final int CODE_FORBIDDEN		=	504;
	public static final int CODE_NOT_FOUND		=	505;
	public static final int CODE_CONFLICT		=	506;
	public static final int CODE_UNKNOWN		=	-1;
	
	private static final long serialVersionUID  = 1L;
	private int code 	= 0;
	private int subCode = 0;
	private Bundle extras = null;
	
	public ApiException(int code, int subCode, String message){
		super(message);
		this.code = code;	
		this.subCode = subCode;
	}
	
	/**
	 * Delegates to the three-argument constructor so code and sub-code are set in one place; only
	 * this constructor sets extras, so after the other one getExtras returns null.
	 */
	public ApiException(int code, int subCode, String message, Bundle extra){
		this(code, subCode, message);
		extras = extra;
	}
	
	public int getSubCode(){
		return subCode;
	}
	
	public Bundle getExtras(){
		return extras;
	}
	
	public String getBaseMessage(){
		return super.getMessage();
	}
	
	@Override
	public String getMessage(){
		StringBuffer sbuf = new StringBuffer();
		// Code and sub-code are appended with no separator, so message "Busy" with code 502 and
		// sub-code 7 gives "Busy(5027)"; a null base message appears as "null".
		sbuf.append(super.getMessage()).append("(").append(code).append(subCode).append(")");
		return sbuf.toString();
	}
	
}
