package extensions

import androidx.core.text.HtmlCompat

fun String.toSpanned(): CharSequence {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Returns true if the String is not null or blank, false otherwise.
 *
 * @param string str to check against
 * @return true if not blank, false otherwise
 */
fun isNotBlankString(string: String?): Boolean {
    // Null and whitespace-only strings both count as blank.
    return string?.let { !it.isBlank() } ?: false
}

private val whitespaceRegex by lazy { Regex("\\s+") }

/**
 * Splits the string on any whitespace characters and returns the resulting non-blank substrings
 */
fun String.splitWhitespace(): List<String> {
    // Leading whitespace yields an empty first piece, which the filter drops; e.g. " a  b" gives
    // [a, b].
    return whitespaceRegex
        .split(this)
        .filter { isNotBlankString(it) }
}
