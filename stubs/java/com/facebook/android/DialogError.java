// Stand-in for the old Facebook SDK's DialogError (com.facebook.android), which no registry
// serves: a failure of the sign-in dialog itself.
package com.facebook.android;

public class DialogError extends Throwable {

	/**
	 * The SDK's DialogError also keeps an error code and a failing URL; this one keeps only the
	 * message.
	 */
	public DialogError(String message) {
		super(message);
	}
}
