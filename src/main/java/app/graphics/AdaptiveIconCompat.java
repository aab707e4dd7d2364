/*
 * Builds an adaptive Icon whose bitmap is read from a content Uri.
 */
package app.graphics;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class AdaptiveIconCompat {
    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
