package com.welnotix.auth.support;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

import common.logging.tags.LogTag;

/**
 * The mobile-ID SDK's log: keeps the latest lines for the failure reports and, when console
 * logging is on, also writes them to the Android log.
 */
public final class Logger {
    private static final int MAX_LINES = 200;
    private static final Deque<String> lines = new ArrayDeque<>();
    private static volatile boolean consoleEnabled;

    private Logger() {
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void debug(String message) {
        write(Log.DEBUG, LogTag.TAG, message);
    }

    public static void info(String message) {
        write(Log.INFO, LogTag.TAG, message);
    }

    public static void warn(String message) {
        write(Log.WARN, LogTag.TAG, message);
    }

    public static void error(String message) {
        write(Log.ERROR, LogTag.TAG, message);
    }

    public static void logMessage(String message) {
        write(Log.INFO, LogTag.TAG, message);
    }

    public static void log(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public static void logTagged(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    /**
     * The kept lines, oldest first, one per line.
     */
    public static synchronized String getLogs() {
        return String.join("\n", lines);
    }

    private static synchronized void write(int priority, String tag, String message) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(tag + ": " + message);
        if (consoleEnabled) {
            Log.println(priority, tag, message);
        }
    }
}
