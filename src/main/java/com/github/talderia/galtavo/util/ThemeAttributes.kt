/*
 * Resolves a theme attribute against the context's current theme, returning either the resource id
 * it points to or the raw data word of the resolved value.
 */
package com.github.talderia.galtavo.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

object ThemeAttributes {
    @JvmStatic
    fun resolveResourceId(context: Context, @AttrRes attr: Int): Int {
        val theme = context.theme
        val typedValue = TypedValue()
        // Passing true follows attribute references down to the final value before it is read.
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.resourceId
    }

    @JvmStatic
    fun resolveAttributeData(context: Context, @AttrRes attr: Int): Int {
        val theme = context.theme
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }
}
