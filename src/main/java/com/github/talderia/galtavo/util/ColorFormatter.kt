/*
 * Formats a color int as "#RRGGBB" hex, masking off alpha: 0x80FF0000 gives "#FF0000".
 */
package com.github.talderia.galtavo.util

import androidx.annotation.ColorInt

object ColorFormatter {
    fun formatColor(@ColorInt color: Int): String {
        return String.format("#%06X", 0xFFFFFF and color)
    }
}
