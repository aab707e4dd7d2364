/*
 * Builds an overlay view from a ShowcaseBuilder, adds it full size to the activity's content view
 * and fades its alpha in. hide fades it out and then removes it, or removes it at once. Each draw
 * reads the target point anew and converts it from window to overlay coordinates. It then fills
 * the overlay with the dim colour, clears a circle there and places the tooltip around that
 * circle. The builder must be set up before build, which both creates and shows the hint.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.github.talderia.galtavo.R;

import app.position.PointProvider;

/**
 * A one-time hint laid over the activity: the screen is dimmed except for a circle round the
 * target point, a title and a text are placed beside it (CaptionedTooltip), and a button closes
 * it. It fades in and out over the given duration.
 */
public class Showcase {

    private final Activity activity;
    private final ShowcaseView view;
    /**
     * Fade time in milliseconds for both showing and hiding. It is zero unless
     * withDefaultBehaviour or setDuration sets it.
     */
    private final long duration;

    private Showcase(ShowcaseBuilder builder) {
        activity = builder.activity;
        duration = builder.duration;
        view = new ShowcaseView(activity, builder);
    }

    private void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha starts at zero so the view stays invisible until the animation brings it to fully
        // opaque.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration);
    }

    public boolean isShowing() {
        // A hint counts as showing while it is attached to a parent, from show until removal.
        return view.getParent() != null;
    }

    /**
     * Removes the hint, after a fade when animate is set.
     */
    public void hide(boolean animate) {
        if (!isShowing()) {
            return;
        }
        if (animate) {
            // Removal waits for the fade to end, and until then isShowing stays true.
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView();
                }
            });
        } else {
            removeView();
        }
    }

    private void removeView() {
        // The parent is read again because the view may already be gone by the time a delayed end
        // action runs, for example after hide(false) during a fade.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * The overlay; it takes every touch, so the screen below waits until the hint is closed.
     */
    private class ShowcaseView extends FrameLayout {

        private final PointProvider target;
        private final CaptionedTooltip tooltip;
        private final int dimColour;
        private final float radius;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect targetBounds = new Rect();
        private final int[] origin = new int[2];

        ShowcaseView(Context context, ShowcaseBuilder builder) {
            super(context);
            // FrameLayout skips onDraw by default; this turns drawing back on so the dimming and
            // tooltip appear.
            setWillNotDraw(false);
            // The circle is cleared within the view's own software layer, so the CLEAR paint cuts
            // through the dim colour drawn there.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            target = builder.target;
            dimColour = builder.dimColour;
            radius = context.getResources().getDimension(R.dimen.showcase_radius);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            tooltip = new CaptionedTooltip(context.getResources(), context);
            tooltip.setPrimaryTextAppearance(builder.titleAppearance);
            tooltip.setSecondaryTextAppearance(builder.textAppearance);
            tooltip.setPrimaryText(builder.title);
            tooltip.setSecondaryText(builder.text);

            Button button = new Button(context);
            button.setText(builder.buttonText);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide(true);
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            // The button sits in the bottom end corner, inset on every side by half the circle
            // radius.
            int margin = (int) radius / 2;
            params.setMargins(margin, margin, margin, margin);
            addView(button, params);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Point point = target.getPoint();
            // The target point is in window coordinates, and subtracting the overlay's own window
            // position gives canvas coordinates. For example, a point at 300,500 on an overlay at
            // 0,80 draws at 300,420.
            getLocationInWindow(origin);
            float x = point.x - origin[0];
            float y = point.y - origin[1];

            canvas.drawColor(dimColour);
            canvas.drawCircle(x, y, radius, clearPaint);
            // The bounding square of the cleared circle is handed to the tooltip as the area to
            // place itself around.
            targetBounds.set((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            tooltip.placeAround(getWidth(), getHeight(), false, targetBounds);
            tooltip.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming every touch keeps taps from reaching the screen beneath. The button still
            // gets its clicks because, as a child, it handles its own touches first.
            return true;
        }
    }

    /**
     * Builds the hint; build() shows it.
     */
    public static class ShowcaseBuilder {

        private final Activity activity;
        private PointProvider target = PointProvider.OFFSCREEN;
        private CharSequence title;
        private CharSequence text;
        private CharSequence buttonText;
        private long duration;
        /**
         * Transparent by default, so without withDefaultStyle the screen is not dimmed, though the
         * overlay still takes touches.
         */
        private int dimColour = Color.TRANSPARENT;
        private int titleAppearance = android.R.style.TextAppearance_Large;
        private int textAppearance = android.R.style.TextAppearance_Medium;

        public ShowcaseBuilder(Activity activity) {
            this.activity = activity;
            // The button shows the platform OK text until setButtonText replaces it.
            buttonText = activity.getText(android.R.string.ok);
        }

        /**
         * Dark dimming with light text.
         */
        public ShowcaseBuilder withDefaultStyle() {
            dimColour = activity.getResources().getColor(R.color.showcase_dim, null);
            titleAppearance = R.style.ShowcaseTitle;
            textAppearance = R.style.ShowcaseText;
            return this;
        }

        /**
         * Fades in and out over 300 ms unless setDuration says otherwise.
         */
        public ShowcaseBuilder withDefaultBehaviour() {
            // Calls apply in order, so a setDuration made before this is overwritten by 300, while
            // one made after it wins.
            duration = 300;
            return this;
        }

        public ShowcaseBuilder setTarget(PointProvider target) {
            this.target = target;
            return this;
        }

        public ShowcaseBuilder setContentTitle(int title) {
            this.title = activity.getText(title);
            return this;
        }

        public ShowcaseBuilder setContentText(int text) {
            this.text = activity.getText(text);
            return this;
        }

        public ShowcaseBuilder setButtonText(int buttonText) {
            this.buttonText = activity.getText(buttonText);
            return this;
        }

        /**
         * @param duration of the fade in and out, in milliseconds
         */
        public ShowcaseBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Showcase build() {
            Showcase showcase = new Showcase(this);
            // The hint is shown as soon as it is built. Because this adds a view, build must run
            // on the main thread while the activity's content view exists.
            showcase.show();
            return showcase;
        }
    }
}
