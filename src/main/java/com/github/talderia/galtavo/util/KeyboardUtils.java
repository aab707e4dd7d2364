/*
 * Wraps the input method service and the display and configuration queries. hideKeyboard and
 * showKeyboard follow the same path: return on a null view, get the service from the view's
 * context, and act only when it exists. hide forwards to hideKeyboard, and resetTextView ends by
 * calling it.
 */
package com.github.talderia.galtavo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Soft keyboard and screen helpers.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hide(View view) {
        hideKeyboard(view);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Empties the field, takes the focus off it and closes the keyboard.
     */
    public static void resetTextView(TextView textView) {
        textView.setText("");
        textView.clearFocus();
        hideKeyboard(textView);
    }

    @SuppressWarnings("deprecation")
    public static Size getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        // getSize reports the app's usable area in pixels, which can leave out system bars and be
        // smaller than the physical screen.
        windowManager.getDefaultDisplay().getSize(size);
        return new Size(size.x, size.y);
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits: LARGE (3) and XLARGE (4) pass, while NORMAL (2) and
        // SMALL (1) fail.
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
