/*
 * Builds a SpannableStringBuilder by appending pieces of text, each with its own spans.
 * appendWithSpans marks exactly the range just appended, start = end - text.length(), with
 * SPAN_EXCLUSIVE_EXCLUSIVE so later appends do not widen it. build returns the same builder rather
 * than a copy, so appends after build also change the returned object.
 */
package com.github.talderia.galtavo.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class SpanBuilder {
    private final SpannableStringBuilder builder;

    public SpanBuilder() {
        this.builder = new SpannableStringBuilder();
    }

    public SpanBuilder appendWithSpans(CharSequence text, Object ...spans) {
        builder.append(text);
        for (Object span : spans) {
            int end = builder.length();
            int start = end - text.length();
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder append(CharSequence text, Object... spans) {
        return appendWithSpans(text, spans);
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    public boolean isEmpty() {
        return builder.length() == 0;
    }
}
