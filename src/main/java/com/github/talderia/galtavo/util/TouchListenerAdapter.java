/*
 * Sends every touch on its view to DialogUtils.onTouchOutside, which measures the event against
 * the stored view and returns true to consume only a release outside its bounds.
 */
package com.github.talderia.galtavo.util;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListenerAdapter implements View.OnTouchListener
{
    public final View view;
    public final DialogUtils.OutsideTouchListener listener;

    public TouchListenerAdapter(View view, DialogUtils.OutsideTouchListener listener)
    {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return DialogUtils.onTouchOutside(view, listener, v, event);
    }
}
