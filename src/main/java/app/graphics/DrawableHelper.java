/*
 * Thin static wrappers over Drawable's auto-mirroring flag and layout direction.
 */
package app.graphics;

import android.graphics.drawable.Drawable;

public final class DrawableHelper {
    public static boolean isMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }

    /**
     * Returns the Drawable's own result, which is true when the direction change altered the
     * drawable's appearance and it should be redrawn.
     */
    public static boolean applyLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }
}
