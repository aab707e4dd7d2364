/*
 * Shows short or long toasts from a string resource id or a text, and every entry point does
 * nothing when the context is null. The many alias methods all end in one of the two showToast
 * overloads, so a change to those two reaches every caller except showError.
 */
package com.github.talderia.galtavo.util;

import android.content.Context;
import android.text.Spanned;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts from a string resource or a text. A null context shows nothing.
 */
public final class ToastUtils {

    /**
     * No instances; every member is static.
     */
    private ToastUtils() {
    }

    /**
     * The resource id is resolved through the given context, so the context must belong to an app
     * that has this string.
     */
    public static void showToast(Context context, @StringRes int message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The text is passed to the toast as a CharSequence, so no string conversion happens here.
     */
    public static void showToast(Context context, CharSequence message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, @StringRes int message) {
        showToast(context, message);
    }

    public static void show(Context context, CharSequence message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, @StringRes int message) {
        showToast(context, message);
    }

    public static void showResource(Context context, @StringRes int message) {
        showToast(context, message);
    }

    /**
     * Same null guard as showToast, but it is the only method in this class that uses LENGTH_LONG.
     */
    public static void showError(Context context, @StringRes int message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showText(Context context, CharSequence message) {
        showToast(context, message);
    }

    public static void showToastText(Context context, CharSequence message) {
        showToast(context, message);
    }

    public static void showToastMessage(Context context, CharSequence message) {
        showToast(context, message);
    }

    /**
     * A Spanned is a CharSequence, so this goes to the CharSequence overload with its spans still
     * attached.
     */
    public static void showSpannedToast(Context context, Spanned message) {
        showToast(context, message);
    }

    public static void showHtmlToast(Context context, Spanned message) {
        showToast(context, message);
    }
}
