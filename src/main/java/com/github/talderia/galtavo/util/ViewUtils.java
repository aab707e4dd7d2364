/*
 * Static helpers for Android views, with no state shared between calls. The generic lookups cast
 * whatever findViewById returns to the type the caller assigns it to. The touch helpers compare
 * screen coordinates from getLocationOnScreen with the raw coordinates of a MotionEvent. The
 * animation helpers either return an animator for the caller to start or start one at once.
 * setViewState, flashRed and the link helper all delegate to other methods here or to
 * ThemeAttributes.
 */
package com.github.talderia.galtavo.util;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.github.talderia.galtavo.R;

/**
 * Typed view lookups: the result is cast to whatever view type the caller assigns it to. Also the
 * general view helpers: touch areas, bounce and flash animations, toasts, visibility, links, cursor
 * and saved-state switches.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here. A missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findById(View parent, int id) {
        return findView(parent, id);
    }

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Both edges count as inside. For example, a view at screen x 100 with width 50 accepts any x
     * from 100 to 150 inclusive, and likewise for y.
     */
    public static boolean isPointInView(View view, Point point) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int beginX = location[0];
        int endX = beginX + view.getWidth();
        int beginY = location[1];
        int endY = beginY + view.getHeight();

        return point.x >= beginX && point.x <= endX && point.y >= beginY && point.y <= endY;
    }

    /**
     * Allow a view's touchable region, not just size, to be expanded.
     *
     * @param view          view with expanded touch area
     * @param delegateView  view receiving touch input
     */
    public static void setExpandedTouchDelegate(final View view, final View delegateView) {
        // Posting defers the work until after layout. Before layout, getWidth and getHeight can
        // still be 0, which would give an empty touch rectangle.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The rectangle is in the view's own coordinates and covers all of it, so every
                // touch on the view is forwarded to delegateView.
                Rect touchableArea = new Rect(0, 0, view.getWidth(), view.getHeight());
                view.setTouchDelegate(new TouchDelegate(touchableArea, delegateView));
            }
        });
    }

    public static ObjectAnimator createBounceAnimator(View view) {
        return createBounceAnimator(view, 1f);
    }

    /**
     * Keyframe fractions run from 0 to 1 over the animator's duration. None is set here, so the
     * ObjectAnimator default applies, and the caller must start the returned animator.
     */
    public static ObjectAnimator createBounceAnimator(View view, float intensity) {
        // Scale first dips to 0.9, then swells to 1.4 at fraction 0.6, and settles back to 1.0.
        // The view ends at its normal size.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),
                Keyframe.ofFloat(0.4f, 1.2f),
                Keyframe.ofFloat(0.5f, 1.3f),
                Keyframe.ofFloat(0.6f, 1.4f),
                Keyframe.ofFloat(0.7f, 1.3f),
                Keyframe.ofFloat(0.8f, 1.2f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1.0f, 1.0f)
        );

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),
                Keyframe.ofFloat(0.4f, 1.2f),
                Keyframe.ofFloat(0.5f, 1.3f),
                Keyframe.ofFloat(0.6f, 1.4f),
                Keyframe.ofFloat(0.7f, 1.3f),
                Keyframe.ofFloat(0.8f, 1.2f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1.0f, 1.0f)
        );

        // Rotation alternates between -3 and +3 degrees times intensity, starting and ending at 0.
        // For example, intensity 2 wobbles by ±6 degrees.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -3f * intensity),
                Keyframe.ofFloat(0.2f, -3f * intensity),
                Keyframe.ofFloat(0.3f, 3f * intensity),
                Keyframe.ofFloat(0.4f, -3f * intensity),
                Keyframe.ofFloat(0.5f, 3f * intensity),
                Keyframe.ofFloat(0.6f, -3f * intensity),
                Keyframe.ofFloat(0.7f, 3f * intensity),
                Keyframe.ofFloat(0.8f, -3f * intensity),
                Keyframe.ofFloat(0.9f, 3f * intensity),
                Keyframe.ofFloat(1f, 0f)
        );

        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate);
    }

    /**
     * Does nothing for a null view or a view without a context. startAnimation below has no such
     * guard.
     */
    public static void startViewAnimation(View view) {
        if (view != null && view.getContext() != null) {
            startAnimation(view.getContext(), view);
        }
    }

    public static void startAnimation(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down_show));
    }

    public static void flashBackground(final View view, int fromColor, int toColor) {
        // ArgbEvaluator blends each colour channel separately, so alpha fades together with the
        // hue.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.setDuration(500); // milliseconds
        // One reversed repeat runs fromColor to toColor in 500 ms and back in another 500 ms. The
        // background is left at fromColor after 1 s.
        colorAnimation.setRepeatCount(1);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Sets a solid colour on every frame, replacing any drawable background the view
                // had.
                view.setBackgroundColor((int)animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    public static void flashRed(View view) {
        flashBackground(
                view,
                Color.parseColor("#00000000"),
                Color.parseColor("#99E74C3C")
        );
    }

    public static boolean isTouchInView(View view, MotionEvent motionEvent) {
        // Raw coordinates are screen-based, matching the getLocationOnScreen frame used by
        // isPointInView.
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();

        return isPointInView(view, new Point(x, y));
    }

    public static void showLongToast(Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setVisible(View view, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the view and every view inside it in or out of the saved view state, for rows whose
     * owner saves and restores them itself. The views stay enabled.
     */
    public static void setViewState(View view, boolean saveEnabled) {
        // Only toggles state saving through setSaveEnabledRecursive. Nothing here changes whether
        // the views are enabled.
        setSaveEnabledRecursive(view, saveEnabled);
    }

    public static void enableLinks(TextView textView) {
        // A null TextView is silently ignored.
        if (textView == null) {
            return;
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Only web URLs are turned into links. LinkMovementMethod makes those links respond to
        // taps.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setLinkTextColor(ThemeAttributes.resolveAttributeData(textView.getContext(), R.attr.colorSecondary));
    }

    public static void moveCursorToEnd(EditText editText) {
        // A selection at index length puts the cursor after the last character. On empty text that
        // index is 0.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Sets save enabled for the given view, and also recursively through
     * descendant views (to handle ViewGroups).
     *
     * @param view to set save property for, including descendants
     * @param value the save enabled value to set
     */
    public static void setSaveEnabledRecursive(View view, boolean value) {
        // Depth-first: the view itself first, then each child's whole subtree in child order. A
        // view that is not a ViewGroup sets only itself.
        view.setSaveEnabled(value);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setSaveEnabledRecursive(viewGroup.getChildAt(i), value);
            }
        }
    }
}
