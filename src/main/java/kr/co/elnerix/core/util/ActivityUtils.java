/*
 * Reads the top running task from ActivityManager and compares its top activity's class name with
 * a given name or with a Context's own runtime class.
 */
package kr.co.elnerix.core.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ActivityUtils
{

    private static final String TAG = ActivityUtils.class.getSimpleName();


    public static RunningTaskInfo getTopTaskInfo(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the front one; an empty list makes get(0) throw.
        List<?> runningTaskInfo = am.getRunningTasks(1);
        return (RunningTaskInfo) runningTaskInfo.get(0);
    }


    public static String getTopPackageName(Context context)
    {
        RunningTaskInfo rti = getTopTaskInfo(context);
        return rti.topActivity.getPackageName();
    }


    public static String getTopClassName(Context context)
    {
        RunningTaskInfo rti = getTopTaskInfo(context);
        return rti.topActivity.getClassName();
    }


    public static boolean isTopActivityContext(Context context)
    {
        // True only when the context's exact class, not a superclass, is the top activity.
        return isTopClass(context, context.getClass().getName());
    }


    public static boolean isTopClass(Context context, String className)
    {
        String topClassName = getTopClassName(context);
        // TextUtils.equals accepts null on either side.
        return TextUtils.equals(topClassName, className);
    }
}
