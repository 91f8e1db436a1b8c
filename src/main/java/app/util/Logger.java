/*
 * Callers can leave these tag-and-message calls in place without producing output, since each body
 * is empty; the arguments are still evaluated at the call site, but nothing is written anywhere.
 */
package app.util;

/**
 * Logging entry points; all of them are no-ops.
 */
public class Logger {

    public static void logVerbose(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void logFatal(String tag, String msg) {
    }

    public static void logTrace(String tag, String msg) {
    }
    public static void logNotice(String tag, String msg) {
    }
    public static void logAlert(String tag, String msg) {
    }
}
