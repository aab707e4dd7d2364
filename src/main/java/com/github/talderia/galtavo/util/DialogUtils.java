/*
 * Wires a dialog's back key and outside touches to listener callbacks. setDismissListener installs
 * a KeyListenerAdapter on the dialog and a TouchListenerAdapter on its decor view; each adapter
 * calls back into onDialogKey or onTouchOutside. These fire the BackPressListener only on a
 * back-key release, and the OutsideTouchListener only on a touch release beyond the view's bounds.
 * Both dismiss wrappers end in the same DismissListener.onDismiss; nothing here closes the dialog,
 * which is left to that listener. The class keeps no state.
 */
package com.github.talderia.galtavo.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

public class DialogUtils
{
    public interface BackPressListener
    {
        void onBackPressed();
    }

    public interface OutsideTouchListener
    {
        void onOutsideTouch();
    }

    public interface DismissListener
    {
        void onDismiss();
    }

    /**
     * Only the key release counts, so one press fires once, and the key-down event is not
     * consumed.
     */
    private static boolean isBackKeyUp(int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    /**
     * Coordinates are relative to the view, and its box is widened by the touch slop on each side;
     * with slop 8 and width 500, x = -5 and x = 507 are inside while x = -9 and x = 509 are
     * outside.
     */
    private static boolean isOutsideTouch(View view, MotionEvent event)
    {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        return x < -slop ||
               y < -slop ||
               x > view.getWidth()  + slop ||
               y > view.getHeight() + slop;
    }

    /////////////////////////////
    // Event Handling Dispatch //
    /////////////////////////////

    private static boolean handleBackKey(DialogUtils.BackPressListener listener, DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true consumes the release, so the dialog's own back handling does not run
        // after the listener.
        if (isBackKeyUp(keyCode, event))
        {
            listener.onBackPressed();
            return true;
        }
        return false;
    }

    private static void invokeBackDismiss(DismissListener listener)
    {
        listener.onDismiss();
    }

    private static void invokeOutsideDismiss(DismissListener listener)
    {
        listener.onDismiss();
    }

    private static boolean handleOutsideTouch(View view, OutsideTouchListener listener, View v, MotionEvent event)
    {
        try
        {
            // Only ACTION_UP is tested, so down and move events are never consumed and the view
            // keeps receiving the gesture.
            boolean upEvent = event.getAction() == MotionEvent.ACTION_UP;
            if (!upEvent)
            {
                return false;
            }

            if (isOutsideTouch(view, event))
            {
                listener.onOutsideTouch();
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            // Any exception is printed and the touch is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

    //////////////
    // Adapters //
    //////////////

    private static DialogInterface.OnKeyListener createKeyListener(BackPressListener listener)
    {
        return new KeyListenerAdapter(listener);
    }

    /////////////
    // Dismiss //
    /////////////

    public static void dismissSafely(Dialog dialog)
    {
        try
        {
            // Dismisses only a dialog that is showing; exceptions from dismiss are printed instead
            // of thrown.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /////////////////////
    // External Events //
    /////////////////////

    public static boolean onDialogKey(BackPressListener listener, DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return handleBackKey(listener, dialog, keyCode, event);
    }

    public static boolean onTouchOutside(View view, OutsideTouchListener listener, View v, MotionEvent event)
    {
        return handleOutsideTouch(view, listener, v, event);
    }

    public static void fireDismissOnBack(DismissListener listener)
    {
        invokeBackDismiss(listener);
    }

    public static void fireDismissOnOutsideTouch(DismissListener listener)
    {
        invokeOutsideDismiss(listener);
    }

    ////////////////////////////
    // Event Handler Wrapping //
    ////////////////////////////

    public static void setBackKeyListener(Dialog dialog, BackPressListener listener)
    {
        dialog.setOnKeyListener(createKeyListener(listener));
    }

    public static void setDismissListener(Dialog dialog, DismissListener listener)
    {
        // Turns off the dialog's own cancel on outside touch, so an outside touch is handled only
        // through the listener installed below.
        dialog.setCanceledOnTouchOutside(false);
        // The back key and an outside touch both reach the same listener.onDismiss through these
        // two wrappers.
        setBackKeyListener(dialog, new BackKeyDismissListener(listener));
        setOutsideTouchListener(dialog, new OutsideTouchDismissListener(listener));
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setOutsideTouchListener(Dialog dialog, OutsideTouchListener listener)
    {
        try
        {
            Window window = dialog.getWindow();
            if (window == null)
            {
                AppLog.logError("window was null");
                return;
            }

            // peekDecorView does not create the decor view, so this must run after the dialog's
            // window has built it, for example after show(); before that, an error is logged and
            // no touch listener is set.
            View decorView = window.peekDecorView();
            if (decorView == null)
            {
                AppLog.logError("decorView was null");
                return;
            }

            // The adapter keeps decorView, so bounds are measured against the dialog's whole
            // window content.
            decorView.setOnTouchListener(new TouchListenerAdapter(decorView, listener));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    ///////////
    // Focus //
    ///////////

    public static void showKeyboardFor(Dialog dialog, EditText text)
    {
        try
        {
            // Focus is requested before the soft-input mode is set to visible, so the keyboard
            // opens for this field.
            text.requestFocus();
            Window window = dialog.getWindow();
            if (window != null)
            {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
