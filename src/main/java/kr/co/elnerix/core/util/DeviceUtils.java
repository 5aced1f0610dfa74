/*
 * Static helpers that read device, app and hardware facts from Android system services, Build
 * fields and kernel files under /sys and /proc. Several lookups catch failures and return a
 * fallback value such as an empty string, -1, 0 or "Unknown"; readIntFromFile, used by
 * getCpuFrequency, instead rethrows. getDeviceIdentifier and getUniqueId both start from
 * getDeviceId and getAndroidId, and getUniqueId hashes the two with md5Hex. getGlInfo briefly
 * creates an offscreen OpenGL ES 2 context to read driver strings, then adds display size and
 * Build fields.
 */
package kr.co.elnerix.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import kr.co.elnerix.core.CoreConfig;
import kr.co.elnerix.core.model.GlInfo;

public class DeviceUtils
{

    private static final String TAG = DeviceUtils.class.getSimpleName();


    public static String getSdkVersionString()
    {
        return Integer.toString(android.os.Build.VERSION.SDK_INT);
    }


    public static int getSdkVersion()
    {
        return android.os.Build.VERSION.SDK_INT;
    }


    public static String getReleaseVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }


    public static String getModel()
    {
        return android.os.Build.MODEL;
    }


    public static String getDeviceIdentifier(Context context)
    {
        // Prefers the telephony device ID and falls back to the Android ID when that is empty,
        // which also covers a lookup that threw.
        String imei = getDeviceId(context);

        // A null IMEI never reaches this point because getDeviceId turns null into an empty
        // string.
        if("".equals(imei))
        {
            return getAndroidId(context);
        }

        return imei;
    }


    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lowercase characters; returns an empty string if the MD5 algorithm is unavailable.
     */
    public static String md5Hex(String message)
    {

        MessageDigest md;
        String digest = "";
        try
        {
            md = MessageDigest.getInstance("MD5");
        } catch(Exception e)
        {
            return digest;
        }
        byte[] hash = md.digest(message.getBytes());
        for(int i = 0; i < hash.length; i++)
        {
            // Masking turns the signed byte into 0..255, so -1 gives "ff" rather than "ffffffff";
            // 0x0a gives "a", which the next line pads to "0a".
            String hex = Integer.toHexString(0xFF & hash[i]);
            if(hex.length() < 2)
                hex = "0" + hex;
            digest += hex;
        }

        return digest;

    }


    public static String getUniqueId(Context context)
    {

        String imeiHash;

        // The result is two 32-character hex halves joined, 64 characters in all: first the device
        // ID hash, or a fixed 32-character constant when there is no device ID, then the Android
        // ID hash.
        String imei = getDeviceId(context);

        if("".equals(imei) || imei == null)
        {
            imeiHash = "00000000000000000000000000000000";
        } else
        {
            imeiHash = md5Hex(imei);
        }

        String androidId = getAndroidId(context);

        String androidIdHash = md5Hex(androidId);

        return imeiHash + androidIdHash;
    }


    public static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static String getDeviceId(Context context)
    {
        // Returns the device ID, or an empty string when the service returns null or any exception
        // is thrown, so callers test for "" rather than null.
        String deviceId = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if(deviceId != null)
            {
                return deviceId;
            } else
            {
                deviceId = "";
            }
        } catch(Exception e)
        {
            Logger.fatal(TAG, "Exception : ", e);
        }

        return deviceId;
    }


    public static int getAppVersionCode(Context context)
    {
        // -1 marks that the app's own package could not be found.
        int appVersionCode = -1;
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch(PackageManager.NameNotFoundException e)
        {
            Logger.fatal(TAG, "NameNotFoundException : ", e);
        }

        return appVersionCode;
    }


    public static String getAppVersionName(Context context)
    {
        // Stays empty when the app's own package could not be found.
        String version = "";
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch(PackageManager.NameNotFoundException e)
        {
            Logger.fatal(TAG, "NameNotFoundException : ", e);
        }

        String versions[] = version.split("\\.");

        if(versions.length > 3)
        {
            version = version.substring(0, version.lastIndexOf("."));
        }

        return version;
    }


    public static String getLocalHostAddress()
    {
        String ipAddress = "";

        try
        {
            // Resolves the host name "LocalHost"; an unknown host leaves the empty string.
            InetAddress inetAddress = InetAddress.getByName("LocalHost");
            ipAddress = inetAddress.getHostAddress();
        } catch(UnknownHostException e)
        {
        }

        return ipAddress;
    }


    public static String getNetworkCountryIso(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getNetworkCountryIso();
    }


    /**
     * Checks, if the used device is an extra large screen device (e.g. tablet).
     */
    public static boolean isLargeScreen(Context context)
    {
        // Only the XLARGE size value is tested: LARGE (3) shares no bit with XLARGE (4), so large
        // but not extra-large screens give false.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }


    public static long getAvailableExternalStorage()
    {
        if(isExternalStorageMounted())
        {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Long multiplication of the blocks available to apps times block size, e.g. 1000
            // blocks of 4096 bytes gives 4,096,000; 0 is returned when storage is not mounted.
            return availableBlocks * blockSize;
        } else
        {
            return 0;
        }
    }


    public static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static String getNetworkOperator(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getNetworkOperator();
    }


    public static String getNetworkOperatorName(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getNetworkOperatorName();
    }


    public static String getPhoneNumber(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when either the service or the line number is missing; otherwise
        // the number is read a second time for the return.
        if(null == telephonyManager || null == telephonyManager.getLine1Number())
        {
            return "";
        }
        return telephonyManager.getLine1Number();
    }


    public static int getCallState(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getCallState();
    }


    /**
     * Checks, if the user is currently in a call.
     */
    public static boolean isInCall(Context context)
    {
        boolean isInCall = false;
        // Off-hook and ringing count as being in a call; idle and any other state give false.
        switch(getCallState(context))
        {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                isInCall = true;
                break;
        }
        return isInCall;
    }


    public static int getSimState(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reports SIM_STATE_UNKNOWN when no telephony service is returned.
        return (null != telephonyManager) ? telephonyManager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }


    public static int getRingerMode(Context context)
    {
        AudioManager am = getAudioManager(context);
        // Each audio helper fetches AudioManager afresh and, when it is null, skips the change or
        // returns a default: RINGER_MODE_NORMAL here, 0 for volumes.
        return (null != am) ? am.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
    }


    public static void setStreamMute(Context context, int streamType, boolean state)
    {
        AudioManager am = getAudioManager(context);
        if(null != am)
        {
            am.setStreamMute(streamType, state);
        }
    }


    public static int getStreamVolume(Context context, int streamType)
    {
        AudioManager am = getAudioManager(context);
        return (null != am) ? am.getStreamVolume(streamType) : 0;
    }


    public static int getStreamMaxVolume(Context context, int streamType)
    {
        AudioManager am = getAudioManager(context);
        return (null != am) ? am.getStreamMaxVolume(streamType) : 0;
    }


    public static void setStreamVolume(Context context, int streamType, int index, int flags)
    {
        AudioManager am = getAudioManager(context);
        if(null != am)
        {
            am.setStreamVolume(streamType, index, flags);
        }
    }


    public static void setStreamVolumeToMax(Context context, int streamType, int flags)
    {
        AudioManager am = getAudioManager(context);
        if(null != am)
        {
            // Uses the same stream's maximum index, so the stream ends at full volume.
            am.setStreamVolume(streamType, am.getStreamMaxVolume(streamType), flags);
        }
    }


    private static AudioManager getAudioManager(Context context)
    {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    @SuppressWarnings("deprecation")
    public static boolean hasFrontCamera()
    {
        try
        {
            // Judges by camera count alone: 2 gives true and 1 gives false; any Throwable from the
            // camera API gives false.
            return Camera.getNumberOfCameras() != 1;
        } catch(Throwable e)
        {
            Logger.verbose(TAG, "Throwable - not support front camera : ", e);
            return false;
        }
    }


    /**
     * Returns the number of cpu cores, counting cpu0, cpu1 and so on.
     */
    public static int getCpuCoreCount()
    {
        // Counts consecutive cpuN entries, starting at cpu0.
        int numberOfCores = 0;
        // Stops at the first missing index, e.g. cpu0 to cpu3 present gives 4, and 0 if cpu0 is
        // absent.
        while(new File("/sys/devices/system/cpu/cpu" + numberOfCores).exists())
        {
            numberOfCores++;
        }
        return numberOfCores;
    }


    /**
     * Returns the current cpu frequency.
     */
    public static int getCpuFrequency()
    {
        // Goes through readIntFromFile, so an unreadable or non-numeric file surfaces as a thrown
        // exception, not a default value.
        return readIntFromFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }


    private static int readIntFromFile(String path)
    {
        try
        {
            try
            {
                // Reads the file through a cat child process and parses its whole output as one
                // int; for example, output "1800000" parses to 1800000.
                ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", path);
                Process process = cmd.start();
                InputStream in = process.getInputStream();

                return Integer.parseInt(readStream(in));
            } catch(Exception e)
            {
                // Wraps any failure, including the NumberFormatException from empty output, in a
                // checked Exception that sneakyThrow rethrows without a throws clause.
                throw new Exception(e);
            }
        } catch(Throwable t)
        {
            // The throw keyword here only satisfies the compiler; sneakyThrow itself throws before
            // returning.
            throw sneakyThrow(t);
        }
    }


    public static final String readStream(InputStream is)
    {
        StringBuilder sb = new StringBuilder();
        Scanner sc = new Scanner(is);
        while(sc.hasNextLine())
        {
            // Lines are joined with no separator, so "12" and "34" become "1234".
            sb.append(sc.nextLine());
        }
        return sb.toString();
    }


    /**
     * Matches text like "BogoMIPS : 38.40" followed by a newline and captures the decimal number;
     * a value without a fractional part does not match.
     */
    private static final String CPU_BOGOMIPS_PATTERN = "BogoMIPS[\\s]*:[\\s]*(\\d+\\.\\d+)[\\s]*\n";


    public static final GlInfo getGlInfo(Context context)
    {
        GlInfo mGlInfo = new GlInfo();
        /*******************************************************
         * opengl es info
         ********************************************************/
        try
        {
            // Initialize EGL.

            final EGL10 egl = (EGL10) EGLContext.getEGL();
            final EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if(dpy == EGL10.EGL_NO_DISPLAY)
            {
                // Each failure check only logs, and Logger does nothing, so execution continues; a
                // later step that then throws jumps to the catch and skips the remaining GL and
                // display fields.
                Logger.fatal("EGL", "eglGetDisplay failed");
            }

            int[] version = new int[2];
            if(!egl.eglInitialize(dpy, version))
            {
                Logger.fatal("EGL", "eglInitialize failed");
            }

            // Query the number of surface configurations.

            final int[] attrs = new int[]{EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            final int[] num_config = new int[1];
            // This first call passes no array, so it only stores the number of matching ES2
            // configs in num_config[0], which sizes the array below.
            if(!egl.eglChooseConfig(dpy, attrs, null, 0, num_config))
            {
                Logger.fatal("EGL", "eglChooseConfig failed to query OpenGL ES2 configs. "
                        + "Maybe this device does not support OpenGL ES2?");
            }
            final int configs = num_config[0];
            // With zero configs the array below is empty and cfg[0] throws, ending the GL section
            // in the catch.
            if(configs == 0)
            {
                Logger.fatal("EGL", "eglChooseConfig returned zero OpenGL ES2 configs. "
                        + "Maybe this device does not support OpenGL ES2?");
            }

            // Query the surface configurations.

            final EGLConfig[] cfg = new EGLConfig[configs];
            if(!egl.eglChooseConfig(dpy, attrs, cfg, configs, num_config))
            {
                Logger.fatal("EGL", "eglChooseConfig failed (listing OpenGL ES2 configs). "
                        + "Maybe this device does not support OpenGL ES2?");
            }
            final EGLConfig cfg0 = cfg[0];
            final int[] ctxattrs = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // Requests ES 2 as the client version, matching the ES2 renderable bit used when
            // choosing configs.
            final EGLContext ctx = egl.eglCreateContext(dpy, cfg0, EGL10.EGL_NO_CONTEXT, ctxattrs);
            if(ctx == EGL10.EGL_NO_CONTEXT)
            {
                Logger.fatal("EGL", "eglCreateContext failed to create a OpenGL ES2 context"
                        + "Maybe this device does not support OpenGL ES2?");
            }

            // Create a dummy pbuffer.

            final int[] surfattr = new int[]{EGL10.EGL_WIDTH, 16, EGL10.EGL_HEIGHT, 16, EGL10.EGL_NONE};
            // A 16x16 offscreen pbuffer gives the context a surface to be made current on, without
            // any window.
            final EGLSurface surf = egl.eglCreatePbufferSurface(dpy, cfg0, surfattr);
            if(surf == EGL10.EGL_NO_SURFACE)
            {
                Logger.fatal("EGL", "eglCreatePbufferSurface failed");
            }

            // GLES20.glGetString reads from the context current on this thread, so this must
            // succeed before the queries below.
            if(!egl.eglMakeCurrent(dpy, surf, surf, ctx))
            {
                Logger.fatal("EGL", "eglMakeCurrent failed");
            }

            final int error = egl.eglGetError();
            if(error != EGL10.EGL_SUCCESS)
            {
                Logger.fatal("EGL", "EGL error " + Integer.toHexString(error));
            }

            // Query OpenGL ES 2 information.

            mGlInfo.glVendor = GLES20.glGetString(GLES20.GL_VENDOR);
            // With no current context these strings are not filled, and they keep whatever value
            // GlInfo gave them.
            mGlInfo.glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
            mGlInfo.glVersion = GLES20.glGetString(GLES20.GL_VERSION);

            // Release resources and finish.

            egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(dpy, surf);
            egl.eglDestroyContext(dpy, ctx);

            /*******************************************************
             * window manager info
             ********************************************************/
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Display size is read inside the same try, so an exception in the EGL stage leaves
            // width and height unset.
            Display display = wm.getDefaultDisplay();
            mGlInfo.displayWidth = display.getWidth();
            mGlInfo.displayHeight = display.getHeight();

        } catch(Exception e)
        {
            Logger.fatal(TAG, "Exception : ", e);
        }

        /*******************************************************
         * system version info
         ********************************************************/
        mGlInfo.osVersion = android.os.Build.VERSION.RELEASE; // String - The user-visible version string.
        // These Build fields and the cpuinfo hardware name are filled outside the try, so they are
        // present even when the GL section failed.
        mGlInfo.model = android.os.Build.MODEL; // String - The end-user-visible name for the end product.
        mGlInfo.brand = android.os.Build.BRAND; // String - The consumer-visible brand with which the product/hardware will
                                                // be associated, if any
        mGlInfo.hardware = getCpuHardware(); // String - The "Hardware" entry of /proc/cpuinfo.
        mGlInfo.board = android.os.Build.BOARD; // String - The name of the underlying board, like "goldfish".
        mGlInfo.manufacturer = android.os.Build.MANUFACTURER; // String - The manufacturer of the product/hardware.

        return mGlInfo;
    }


    public static String getCpuHardware()
    {

        String hardware = "";

        try
        {

            FileReader fr = new FileReader("/proc/cpuinfo");

            BufferedReader br = new BufferedReader(fr);
            if(br != null)
            {
                String ln;
                while((ln = br.readLine()) != null)
                {
                    if(ln.startsWith("Hardware"))
                    {
                        // Splits on a colon followed by spaces. A "Hardware" line without such a
                        // gap throws here and leaves hardware as it was. When several lines match,
                        // the last one wins.
                        String[] arr = ln.trim().split("[:] +");
                        hardware = arr[1].toString();
                    }
                }
            }

        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // A read failure and a missing or empty Hardware value both end up as "Unknown".
        if(TextUtils.isEmpty(hardware))
        {
            hardware = "Unknown";
        }

        return hardware;
    }


    public static void showDebugOverlay(Activity activity)
    {
        if(null != activity)
        {
            try
            {
                // The overlay appears only when the manifest marks the app debuggable; otherwise
                // nothing is added.
                boolean isDebug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

                String appVersion = getAppVersionName(activity);
                String osVersion = getReleaseVersion();

                if(isDebug)
                {
                    TextView debugView = new TextView(activity);
                    debugView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                    // Black at alpha 0x55, about one third opaque, so content under the overlay
                    // stays visible.
                    debugView.setBackgroundColor(0x55000000);
                    debugView.setTextColor(Color.WHITE);

                    String info = "";
                    info = "Manifest Debug" + " : " + isDebug;
                    info = info + "\nNLog Debug" + " : " + Logger.ENABLED;
                    info = info + "\nMarket Type" + " : " + CoreConfig.marketType;
                    info = info + "\nApp Version" + " : " + appVersion;
                    info = info + "\nOs Version" + " : " + osVersion;
                    // Includes the 64-character getUniqueId value, so the overlay shows the hashed
                    // identifiers.
                    info = info + "\ndeviceUUid" + " : " + getUniqueId(activity);

                    debugView.setText(info);

                    // Added on top of the activity's existing content rather than replacing it, so
                    // each call adds another view.
                    activity.addContentView(debugView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                }
            } catch(Exception e)
            {
                Logger.fatal(TAG, "Exception : ", e);
            }
        }
    }


    public static boolean isDebuggable(Context context)
    {
        // Same flag test that showDebugOverlay uses.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so any Throwable passes through; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
