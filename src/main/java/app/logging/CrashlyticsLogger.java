package app.logging;

import android.util.Log;

/**
 * Logger that writes messages under a fixed tag to the Android log.
 */
public class CrashlyticsLogger {

    /** The singleton instance of the CrashlyticsLogger. */
    static final CrashlyticsLogger LOGGER = new CrashlyticsLogger("FirebaseCrashlytics");

    /** The tag to use when logging.*/
    private final String tag;

    /** The min log level to be enabled. */
    private int minLevel;

    /**
     * Constructor for the CrashlyticsLogger that enables logging.
     *
     * @param tag tag to use when logging.
     */
    public CrashlyticsLogger(String tag) {
        this.tag = tag;
        // INFO and above always pass; DEBUG and VERBOSE pass only when the Android log reports
        // this tag as loggable at that level.
        this.minLevel = Log.INFO;
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param msg  a message string.
     * @param tr   an exception to log.
     */
    public void debug(String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Send an ERROR log message and log the exception.
     *
     * @param msg  a message string.
     * @param tr    an exception to log.
     */
    public void error(String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Send an INFO log message and log the exception.
     *
     * @param msg  a message string.
     * @param tr    an exception to log.
     */
    public void info(String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param msg  a message string.
     * @param tr    an exception to log.
     */
    public void verbose(String msg, Throwable tr) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, tr);
        }
    }

    /**
     * Send a WARNING log message and log the exception.
     *
     * @param msg  a message string.
     * @param tr    an exception to log.
     */
    public void warn(String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * Send an DEBUG log message.
     *
     * @param msg  a message string.
     */
    public void debug(String msg) {
        // A null exception means only the message is logged; the other one-argument overloads do
        // the same.
        debug(msg, null);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg  a message string.
     */
    public void error(String msg) {
        error(msg, null);
    }

    /**
     * Send a INFO log message.
     *
     * @param msg  a message string.
     */
    public void info(String msg) {
        info(msg, null);
    }

    /**
     * Send an VERBOSE log message.
     *
     * @param msg  a message string.
     */
    public void verbose(String msg) {
        verbose(msg, null);
    }

    /**
     * Send a WARNING log message.
     *
     * @param msg  a message string.
     */
    public void warn(String msg) {
        warn(msg, null);
    }

    /**
     * Returns whether or not the provided level is loggable.
     *
     * @param level the level which to check for logging.
     * @return whether or not the provided level is loggable.
     */
    private boolean isLoggable(int level) {
        // Either check is enough. With minLevel at INFO, warn() and error() always log, while
        // debug() needs Log.isLoggable(tag, DEBUG) to return true.
        return minLevel <= level || Log.isLoggable(tag, level);
    }

    /**
     * Returns the singleton instance of the CrashlyticsLogger.
     */
    public static CrashlyticsLogger getInstance() {
        // Every caller shares this one instance, tagged "FirebaseCrashlytics".
        return LOGGER;
    }
}
