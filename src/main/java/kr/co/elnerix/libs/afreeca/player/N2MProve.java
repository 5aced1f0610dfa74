/*
 * Reports CPU and graphics capabilities through a native N2MProve library, with safe fallbacks
 * when that library cannot be loaded. The static block tries to load it and clears the shared
 * loaded flag on failure; every public query checks that flag before touching a native method. The
 * constructor logs device build details and the detected CPU features, and getFeatureLevel folds
 * the CPU queries into a single 0 to 3 level.
 */
package kr.co.elnerix.libs.afreeca.player;

import android.os.Build;

import kr.co.elnerix.core.util.Logger;

public class N2MProve {
	private static final String TAG = "N2MPlayerNDK";
	
	/**
	 * Static fields initialize in textual order, so this true is set before the static block below
	 * and only a load failure turns it false.
	 */
	private static boolean loaded = true;
	
	public N2MProve() {
		Logger.warning(TAG, "N2MProve create IN");

		Logger.warning(TAG, " CPU_ABI : " + android.os.Build.CPU_ABI);
		Logger.warning(TAG, " CPU_ABI2 : " + android.os.Build.CPU_ABI2);
		Logger.warning(TAG, " MANUFACTURER : " + android.os.Build.MANUFACTURER);
		Logger.warning(TAG, " MODEL\t: " + android.os.Build.MODEL);
		Logger.warning(TAG, " TAGS : " + android.os.Build.TAGS);
		Logger.warning(TAG, " TYPE : " + android.os.Build.TYPE);
		Logger.warning(TAG, " DEVICE : " + android.os.Build.DEVICE);
		Logger.warning(TAG, " PRODUCT : " + android.os.Build.PRODUCT);
		Logger.warning(TAG, " HARDWARE : " + android.os.Build.HARDWARE);
		Logger.warning(TAG, " BRAND : " + android.os.Build.BRAND);
		Logger.warning(TAG, " BOARD : " + android.os.Build.BOARD);
		Logger.warning(TAG, " VERSION.SDK : " + android.os.Build.BOOTLOADER);
		Logger.warning(TAG, " VERSION.SDK : " + android.os.Build.VERSION.SDK);
		Logger.warning(TAG, " VERSION.CODENAME : " + android.os.Build.VERSION.CODENAME);
		Logger.warning(TAG, " VERSION.RELEASE : " + android.os.Build.VERSION.RELEASE);
		Logger.warning(TAG, " VERSION.INCREMENTAL : " + android.os.Build.VERSION.INCREMENTAL);
		
		// These go through the guarded wrappers, so with no library loaded none of the feature
		// lines are logged.
		if( isArmV7() ) {
			Logger.warning(TAG, "N2MProve create isARMv7()");
        }
		if( isVfpV3() ) {
			Logger.warning(TAG, "N2MProve create isVFPv3()");
		}
		if( isNeon() ) {
			Logger.warning(TAG, "N2MProve create isNEON()");
		}
		if( isLdrexStrex() ) {
			Logger.warning(TAG, "N2MProve create isLDREX_STREX()");
		}
        
		Logger.warning(TAG, "N2MProve create OUT");
	}

	static {
		Logger.warning(TAG, "N2MProve static IN");
        // Catching the link error lets the class still initialize; the wrappers then return their
        // fallback values instead of failing.
        try {
        	System.loadLibrary("N2MProve");
        } catch (java.lang.UnsatisfiedLinkError e) {
        	Logger.warning(TAG, e.toString());
        	Logger.warning(TAG, String.format("N2MProve UnsatisfiedLinkError : " + e));
        	loaded = false;
        } catch (Exception e) {
            Logger.warning(TAG, String.format("N2MProve Exception : " + e));
            loaded = false;
        }
        Logger.warning(TAG, "N2MProve static OUT");
	}

	public boolean isArmV7() {
		// The guard matters because calling a native method whose library never loaded throws
		// UnsatisfiedLinkError.
		return loaded ? isEnableCPU_FEAUTRE_ARMv7() : false;
	}
	
	public boolean isVfpV3() {
		return loaded ? isEnableCPU_FEAUTRE_VFPv3() : false;
	}
	
	public boolean isNeon() {
		return loaded ? isEnableCPU_FEAUTRE_NEON() : false;
	}
	
	public boolean isLdrexStrex() {
		return loaded ? isEnableCPU_FEAUTRE_LDREX_STREX() : false;
	}
	
	public boolean isOpenGles() {
		return loaded ? isEnableOpenGLES() : false;
	}
	
	public boolean isEgl() {
		return loaded ? isEnableEGL() : false;
	}
	
	public boolean isNativeWindow() {
		return loaded ? isEnableANativeWindow() : false;
	}
	
	public int getCpuCores() {
		// Without the library the count falls back to one core rather than zero, so callers can
		// divide by it or size pools from it.
		return loaded ? getCpuCount() : 1;
	}
	
	/**
	 * Checks run from the highest level down, so a device with ARMv7, NEON and VFPv3 gets 3, ARMv7
	 * with VFPv3 but no NEON gets 2, and any device lacking ARMv7 gets 0 whatever else it reports.
	 */
	public int getFeatureLevel() {
		int level = 0;

		if( isArmV7() && isNeon() ) {
			level = 3;	// ARMv7+NEON
        } 
        else if( isArmV7() && isVfpV3() ) {
        	level = 2;	// ARMv7+VFPv3
        } 
        else if( isArmV7() ) {
        	level = 1;	// ARMv7
        }

		return level;
	}
	
    /**
     * Bound at runtime to the loaded N2MProve library; call these only through the public wrappers
     * that check loaded.
     */
    private native boolean isEnableCPU_FEAUTRE_ARMv7();
    private native boolean isEnableCPU_FEAUTRE_VFPv3();
    private native boolean isEnableCPU_FEAUTRE_NEON();
    private native boolean isEnableCPU_FEAUTRE_LDREX_STREX();
    private native boolean isEnableOpenGLES();
    private native boolean isEnableEGL();
    private native boolean isEnableANativeWindow();
    private native int getCpuCount();
}
