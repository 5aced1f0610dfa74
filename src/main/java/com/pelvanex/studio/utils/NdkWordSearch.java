/*
 * Loads the NdkWordSearch native library and exposes its Search method.
 */
package com.pelvanex.studio.utils;

public class NdkWordSearch {

    static {
        System.loadLibrary("NdkWordSearch");
    }

    public native int Search(final String keyword, final String sentence);
}
