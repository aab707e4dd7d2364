/*
 * Lays out and paints a two-part caption, a primary text with a secondary text stacked beneath it,
 * in the free space around a rectangle on a canvas. placeAround picks a side of the rectangle and
 * stores an x offset, a y offset and a wrapping width in positions, then flags the text for
 * re-layout. draw rebuilds the two DynamicLayouts only while that flag is set, so text, style or
 * placement changes reach the screen on the next draw. The text and appearance setters share the
 * flag, and the flag is cleared after each draw.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.text.style.TextAppearanceSpan;

import com.github.talderia.galtavo.R;

class CaptionedTooltip {

    private final Context context;

    /**
     * Margin in pixels kept between the caption and the screen edges or the avoided rectangle, and
     * subtracted twice from each wrapping width.
     */
    private final float padding;

    /**
     * Vertical gap in pixels between the bottom of the primary layout and the top of the secondary
     * layout.
     */
    private final float textGap;

    /**
     * Extra downward offset applied to the top placement and, when not joined, to left and right
     * placements.
     */
    private final float secondarySpacing;

    /**
     * Set by placeAround and every text setter; while true, draw builds new layouts instead of
     * reusing the cached ones.
     */
    private boolean needsLayout;

    private DynamicLayout primaryLayout;

    private DynamicLayout secondaryLayout;

    private SpannableString primaryText;

    private SpannableString secondaryText;

    private TextPaint primaryPaint;

    private TextPaint secondaryPaint;

    /**
     * Index 0 is the x offset, 1 the y offset and 2 the wrapping width, all in pixels.
     */
    private float[] positions = new float[3];

    private MetricAffectingSpan primaryStyle;

    private MetricAffectingSpan secondaryStyle;

    /**
     * -1 lets placeAround choose the roomiest side; 0 to 3 force left, top, right or bottom.
     */
    private int forcedSide = -1;

    private Layout.Alignment primaryAlignment = Layout.Alignment.ALIGN_NORMAL;

    private Layout.Alignment secondaryAlignment = Layout.Alignment.ALIGN_NORMAL;

    public CaptionedTooltip(Resources res, Context context) {
        this.context = context;
        padding = res.getDimension(R.dimen.showcase_text_padding);
        secondarySpacing = res.getDimension(R.dimen.showcase_secondary_spacing);
        textGap = res.getDimension(R.dimen.showcase_text_gap);

        primaryPaint = new TextPaint();
        primaryPaint.setAntiAlias(true);

        secondaryPaint = new TextPaint();
        secondaryPaint.setAntiAlias(true);
    }

    /**
     * Each side's free area is a strip product, e.g. width 1000, height 2000, rect left 100, top
     * 200, right 900, bottom 600 gives 200000, 200000, 200000 and 1400000, so the bottom wins with
     * x = padding, y = 600 + padding, width = 1000 - 2 * padding.
     */
    public void placeAround(int width, int height, boolean joined, Rect rectToAvoid) {
        int largest;

        // Free area on each side of the rect: 0 = left, 1 = top, 2 = right, 3 = bottom
        int[] sizes = new int[] {
                height * rectToAvoid.left,
                width * rectToAvoid.top,
                height * (width - rectToAvoid.right),
                width * (height - rectToAvoid.bottom)
        };

        // The comparison is strict, so on a tie the lower index wins (left before top before right
        // before bottom).
        largest = 0;
        for (int i = 1; i < sizes.length; i++) {
            if (sizes[i] > sizes[largest]) {
                largest = i;
            }
        }

        if (forcedSide != -1) {
            largest = forcedSide;
        }

        switch (largest) {

            case 0:
                positions[0] = padding;
                positions[1] = padding;
                // This width goes negative when the rectangle sits closer to the left edge than 2
                // * padding; draw clamps it to zero.
                positions[2] = rectToAvoid.left - 2f * padding;
                break;

            case 1:
                positions[0] = padding;
                // The top placement starts at the top of the screen rather than just above the
                // rectangle.
                positions[1] = padding + secondarySpacing;
                positions[2] = width - 2f * padding;
                break;

            case 2:
                positions[0] = rectToAvoid.right + padding;
                positions[1] = padding;
                positions[2] = width - rectToAvoid.right - 2f * padding;
                break;

            case 3:
                positions[0] = padding;
                positions[1] = rectToAvoid.bottom + padding;
                positions[2] = width - 2f * padding;
                break;

        }

        // For a left or right caption, the secondary spacing moves the text down from the top
        // edge.
        if (!joined) {
            if (largest == 0 || largest == 2)
                positions[1] += secondarySpacing;
        }
        else {
            // Joined captions shift down a quarter of the height on the sides, or, above and
            // below, move right a quarter of the width and halve the wrap; with width 1000 and
            // padding 16, x goes from 16 to 266 and width from 968 to 484.
            switch (largest) {
                case 0:
                    positions[1] += height / 4;
                    break;

                case 1:
                    positions[0] += width / 4;
                    positions[2] /= 2;
                    break;

                case 2:
                    positions[1] += height / 4;
                    break;

                case 3:
                    positions[0] += width / 4;
                    positions[2] /= 2;
                    break;

            }
        }

        needsLayout = true;
    }

    public void draw(Canvas canvas) {
        // With no text there is nothing to lay out, so the flag is cleared and the cached layouts
        // stay as they were.
        if (!hasText()) {
            needsLayout = false;
            return;
        }

        int wrappingWidth;
        float[] positions = getPositions();

        // The float width is truncated and clamped so a negative width from the left placement
        // becomes 0.
        wrappingWidth = (int) this.positions[2];
        wrappingWidth = Math.max(0, wrappingWidth);

        if (!TextUtils.isEmpty(primaryText)) {
            canvas.save();
            // The layout is rebuilt only after a placement or text change, so repeated draws reuse
            // it at no cost.
            if (needsLayout) {
                primaryLayout = new DynamicLayout(
                        primaryText,
                        primaryPaint,
                        wrappingWidth,
                        primaryAlignment,
                        1f,
                        1f,
                        true
                );
            }
            if (primaryLayout != null) {
                canvas.translate(positions[0], positions[1]);
                primaryLayout.draw(canvas);
                canvas.restore();
            }
        }

        if (!TextUtils.isEmpty(secondaryText)) {
            canvas.save();
            if (needsLayout) {
                secondaryLayout = new DynamicLayout(
                        secondaryText,
                        secondaryPaint,
                        wrappingWidth,
                        secondaryAlignment,
                        1.2f,
                        1f,
                        true
                );
            }
            // The secondary text sits below the primary layout, e.g. a primary height of 48 with a
            // textGap of 8 draws it 56 pixels lower.
            float translateY = (primaryLayout == null) ?
                    0f : primaryLayout.getHeight() + textGap;
            if (secondaryLayout != null) {
                canvas.translate(positions[0], positions[1] + translateY);
                secondaryLayout.draw(canvas);
                canvas.restore();
            }
        }

        // Clearing the flag here means the next draw reuses both layouts until a setter or
        // placeAround sets it again.
        needsLayout = false;
    }

    public float[] getPositions() {
        return positions;
    }

    /**
     * A null text is ignored, leaving the previous text in place; otherwise the current style span
     * covers the whole string.
     */
    public void setSecondaryText(CharSequence text) {
        if (text == null) return;
        SpannableString span = new SpannableString(text);
        span.setSpan(secondaryStyle, 0, span.length(), 0);
        this.secondaryText = span;
        needsLayout = true;
    }

    public void setPrimaryText(CharSequence text) {
        if (text == null) return;
        SpannableString span = new SpannableString(text);
        span.setSpan(primaryStyle, 0, span.length(), 0);
        this.primaryText = span;
        needsLayout = true;
    }

    /**
     * Re-applies the new style to the current text; with no text yet, the setter returns on null
     * and the style waits for the next setSecondaryText.
     */
    public void setSecondaryTextAppearance(int styleId) {
        secondaryStyle = new TextAppearanceSpan(context, styleId);
        setSecondaryText(secondaryText);
    }

    /**
     * Only stored, so it takes effect when the layouts are next rebuilt after a placement or text
     * change.
     */
    public void setSecondaryAlignment(Layout.Alignment alignment) {
        this.secondaryAlignment = alignment;
    }

    /**
     * Same re-apply step as the secondary appearance, using the primary style and text.
     */
    public void setPrimaryTextAppearance(int styleId) {
        primaryStyle = new TextAppearanceSpan(context, styleId);
        setPrimaryText(primaryText);
    }

    public void setPrimaryAlignment(Layout.Alignment alignment) {
        this.primaryAlignment = alignment;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(primaryText) || !TextUtils.isEmpty(secondaryText);
    }

}
