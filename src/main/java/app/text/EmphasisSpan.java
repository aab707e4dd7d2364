package app.text;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Emphasises the text it covers by drawing it bold.
 */
public class EmphasisSpan extends StyleSpan {

    public EmphasisSpan() {
        super(Typeface.BOLD);
    }
}
