/*
 * Static logging front over the LogFacade singleton. Each level method passes the tag, the message
 * and an optional throwable on with the matching android.util.Log priority. The aliases log,
 * logError, logInfo and logDebug route to those same calls, so a change of level handling belongs
 * in the base methods.
 */
package app.asset.config;

import android.util.Log;

import app.log.LogFacade;

import java.util.List;

public final class Logger {

    /**
     * The whole list is passed to LogFacade.addAllowedTags in one call.
     */
    public static void printAll(List<String> tags) {
        LogFacade.getInstance().addAllowedTags(tags);
    }

    public static void info(String tag, String msg) {
        LogFacade.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LogFacade.getInstance().log(Log.ERROR, tag, msg, throwable);
    }

    public static void verbose(String tag, String msg) {
        LogFacade.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        LogFacade.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        LogFacade.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static boolean DEBUG, debug, debugEnabled, debugMode;

    /**
     * This overload passes a null throwable, so only the message is logged at error level.
     */
    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        LogFacade.getInstance().log(Log.INFO, tag, msg, throwable);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        LogFacade.getInstance().log(Log.WARN, tag, msg, throwable);
    }

    /**
     * log without a throwable is a debug-level call, the same as debug.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * log with a throwable also logs at DEBUG priority, not at error level.
     */
    public static void log(String tag, String msg, Throwable throwable) {
        LogFacade.getInstance().log(Log.DEBUG, tag, msg, throwable);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg, Throwable throwable) {
        info(tag, msg, throwable);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * formatTag and buildTag return the tag unchanged, so a caller gets back exactly the tag it
     * passed.
     */
    public static String formatTag(String tag) {
        return tag;
    }

    public static String buildTag(String tag) {
        return tag;
    }
}
