package com.github.talderia.galtavo.util;

import android.util.Log;

/**
 * The untagged variants log under the fixed tag "GaltaVo". The WithTag variants take the tag from
 * the caller.
 */
public class AppLog {

    public static final void logDebug(String message) {
        Log.d("GaltaVo", message);
    }

    public static final void logDebugWithTag(String tag, String message) {
        Log.d(tag, message);
    }

    public static final void logError(String message) {
        Log.e("GaltaVo", message);
    }

    public static final void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }

    public static final void logException(String message, Throwable throwable) {
        Log.e("GaltaVo", message, throwable);
    }

}
