/*
 * Exposes a native Search backed by the NdkWordSearch library, loaded at class initialization.
 */
package tw.com.pelvanex.android.utils;

public class NdkWordSearch {

	public native int Search(String keyword,String sourceStr);

	static {
		System.loadLibrary("NdkWordSearch");
	}
}
