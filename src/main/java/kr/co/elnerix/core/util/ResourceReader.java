/*
 * Looks up app resources by name rather than by generated id, through a process-wide instance that
 * keeps the first Context it is given. Missing resources yield null, false or a caller's default
 * instead of an exception.
 */
package kr.co.elnerix.core.util;

import android.content.Context;

public class ResourceReader {

	private static final String TAG = ResourceReader.class.getSimpleName();

	private static ResourceReader instance = null;

	private Context context = null;

	private ResourceReader(Context ctx) {
		if (ctx == null) {
			throw new NullPointerException("Context cannot be null");
		}
		context = ctx;
	}

	public static ResourceReader getInstance(Context ctx) {
		// Later calls ignore ctx and return the first instance; a null Context on the first call
		// throws NullPointerException.
		if (instance == null) {
			instance = new ResourceReader(ctx);
		}

		return instance;
	}

	private int getResourceId(String name, String resourceType) {
		int result = 0;

		if (context == null) {
			result = 0;
		} else {
			// getIdentifier returns 0 when no resource of that name and type exists in the app's
			// package.
			result = context.getResources().getIdentifier(name, resourceType, context.getPackageName());
		}

		return result;
	}

	public String getString(String resourceName) {
		String result = null;
		int resId = getResourceId(resourceName, "string");
		if (resId == 0) {
			result = null;
		} else {
			result = context.getString(resId);
		}
		return result;
	}

	public boolean getBoolean(String resourceName) {
		boolean result = false;
		int resId = getResourceId(resourceName, "bool");
		if (resId == 0) {
			result = false;
		} else {
			// The resource text is compared case-insensitively with "true", so anything else reads
			// as false.
			result = "true".equalsIgnoreCase(context.getString(resId));
		}
		return result;
	}

	public int getInteger(String resourceName, int defaultInteger) {
		int result = defaultInteger;
		int resId = getResourceId(resourceName, "integer");
		if (resId != 0) {
			try {
				result = Integer.parseInt(context.getString(resId));
			} catch (NumberFormatException e) {
				Logger.verbose(TAG, "NumberFormatException parsing " + context.getString(resId));
			}
		}

		return result;
	}
}
