/*
 * Converts density-independent pixels to pixels with the application context's display metrics as
 * dp * densityDpi / 160, so 16 dp at 480 dpi is 48 pixels; dpToPixels drops the fraction.
 */
package com.github.talderia.galtavo.util;

import android.util.DisplayMetrics;

import com.github.talderia.galtavo.App;

public class DimensionUtils
{
    public static float dpToPixelsF(float dp)
    {
        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        return (dp * (displayMetrics.densityDpi / 160.0f));
    }

    public static int dpToPixels(float dp)
    {
        return (int) dpToPixelsF(dp);
    }
}
