// Stand-in for the old Facebook SDK's FacebookError (com.facebook.android), which no registry
// serves: an error answer of the Graph API, with its code.
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private final int errorCode;

	/**
	 * The SDK's FacebookError also carries an error type; this one keeps only the message and the
	 * code.
	 */
	public FacebookError(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
