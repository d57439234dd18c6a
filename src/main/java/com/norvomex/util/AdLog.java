/*
 * Thin static wrappers over android.util.Log, whose tags come from a class's simple name, e.g.
 * BaseAdapter.class gives "BaseAdapter".
 */
package com.norvomex.util;

import android.util.Log;

/**
 * The SDK's logger, over android.util.Log.
 */
public final class AdLog {

    private AdLog() {
    }

    public static String tag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The message is formatted in the default locale before logging, so a format that does not
     * match its arguments throws here.
     */
    public static void warnFormat(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void errorFormat(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
