package com.gartatra;

import android.util.Log;

/**
 * Notes in the system log that an error was caught; the caller prints the stack trace itself.
 */
public final class LogUtil {

    public static void logError() {
        // Only a marker line at error level; it carries no exception details.
        Log.e("gartatra", "error caught, stack trace follows");
    }
}
