package kr.co.elnerix.core.util;

import android.content.Context;

/**
 * Static class for logging. Output is disabled, so the logging methods do nothing.
 *
 */
public class Logger {
    /**
     * Variable indicating if NLog should log at all.
     */
    @Deprecated
    public static final boolean ENABLED = false;

    /**
     * Log tag.
     */
    private static final String TAG = Logger.class.getSimpleName();

    /**
     * Private constructor to forbid instantiation.
     */
    private Logger() {
        super();
    }

    public static void verbose(String logTag, String message, Object... args) {

    }

    /**
     * Log verbose.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void verbose(String logTag, String message) {

    }

    /**
     * Log verbose.
     *
     * @param logTag  Tag.
     * @param message Message.
     * @param e       Throwable that occurred.
     */
    public static void verbose(String logTag, String message, Throwable e) {
    }

    /**
     * Log verbose.
     *
     * @param logTag Tag.
     * @param e      Throwable that occurred.
     */
    public static void verbose(String logTag, Throwable e) {
    }

    /**
     * Log debug.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void debug(String logTag, String message, Object... args) {
    }

    /**
     * Log debug.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void debug(String logTag, String message) {
    }

    /**
     * Log debug.
     *
     * @param logTag  Tag.
     * @param message Message.
     * @param e       Throwable.
     */
    public static void debug(String logTag, String message, Throwable e) {

    }

    /**
     * Log info.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void info(String logTag, String message, Object... args) {
    }

    /**
     * Log info.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void info(String logTag, String message) {
    }

    /**
     * Log info.
     *
     * @param logTag  Tag.
     * @param message Message.
     * @param e       Throwable.
     */
    public static void info(String logTag, String message, Throwable e) {
    }

    /**
     * Log warning.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void warning(String logTag, String message, Object... args) {

    }

    /**
     * Log warning.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void warning(String logTag, String message) {
    }

    /**
     * Log warning.
     *
     * @param logTag  Tag.
     * @param message Message.
     * @param e       Throwable.
     */
    public static void warning(String logTag, String message, Throwable e) {
    }

    /**
     * Log error.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void error(String logTag, String message, Object... args) {
    }

    /**
     * Log error.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void error(String logTag, String message) {

    }

    /**
     * Log error, tagged with the calling class name.
     *
     * @param message Message.
     */
    public static void logCaller(String message) {
        // getCallerClassName's frame index assumes it is called straight from this method. An
        // extra wrapper would report the wrong class.
        error(getCallerClassName(), message);
    }

    /**
     * Log error.
     *
     * @param logTag  Tag.
     * @param message Message.
     * @param e       Throwable.
     */
    public static void error(String logTag, String message, Throwable e) {
    }

    /**
     * Log fatal.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void fatal(String logTag, String message, Object... args) {
    }

    /**
     * Log fatal.
     *
     * @param logTag  Tag.
     * @param message Message.
     */
    public static void fatal(String logTag, String message) {

    }

    /**
     * Log fatal.
     *
     * @param logTag  Tag.
     * @param message Message.
     * @param e       Throwable.
     */
    public static void fatal(String logTag, String message, Throwable e) {

    }

    /**
     * Formatting of a throwable instance; disabled.
     *
     * @param ex throwable instance
     * @return an empty string
     */
    public static String formatThrowable(Throwable ex) {
        // Always empty, so callers must not rely on it for error details.
        return "";
    }

    /**
     * Logging with a priority; disabled.
     *
     * @param priority the priority of the log message.
     * @param ex       the exception being logged
     */
    public static void logWithPriority(int priority, String logTag, String ex) {
    }

    /**
     * Logging with a context; disabled.
     *
     * @param context the context of the log message.
     * @param ex      the exception being logged
     */
    public static void logWithContext(Context context, String ex) {
    }

    /**
     * Logging of a message; disabled.
     *
     * @param message the message being logged
     */
    public static void logMessage(String message) {
    }

    /**
     * Method for getting the name of the calling class.
     *
     * @return the name of the current calling class.
     */
    private static String getCallerClassName() {
        String className = "";
        try {
            StackTraceElement stack[] = (new Throwable()).getStackTrace();
            // Frame 0 is getCallerClassName, frame 1 is logCaller, and frame 2 is logCaller's
            // caller.
            if (stack.length >= 3) {
                StackTraceElement ste = stack[2];
                int pos = ste.getClassName().lastIndexOf(".");
                // Keeps the simple name, so "a.b.Foo$Bar" gives "Foo$Bar". With no dot, pos is -1
                // and the whole name is kept.
                className = ste.getClassName().substring(pos + 1);
            }
        } catch (Exception ex) {
            verbose(TAG, "[NLog][" + ex + "]", ex);
        }
        return className;
    }
}
