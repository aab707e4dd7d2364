/*
 * Builds a complete HTML page as a string, either from parsed changelog versions or as an error
 * page, for display in a WebView. Both entry points follow the same order: appendHeader opens the
 * document with a stylesheet colored from the current theme, the body content is appended, and
 * appendFooter closes the body and html tags. The private StringBuilder extensions each return the
 * builder. The badge and item classes written by the body helpers match rules defined in the
 * header stylesheet.
 */
package app.changelog

import android.content.Context
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.ColorFormatter
import com.github.talderia.galtavo.util.ThemeAttributes

/**
 * Render a changelog into HTML
 */
object ChangeLogRenderer {

    /**
     * Renders the changelog into HTML
     */
    fun render(context: Context, versions: List<ChangeLogParser.Version>): String {
        // An empty list returns an empty string instead of a page with only a header and footer,
        // so the WebView shows nothing.
        if (versions.isEmpty()) {
            return ""
        }

        val builder = StringBuilder().apply {
            appendHeader(context)
            appendVersions(versions)
            appendFooter()
        }

        return builder.toString()
    }

    /**
     * Renders an error (if the changelog could not be parsed) into HTML
     */
    fun renderError(context: Context): String {
        return StringBuilder().apply {
            appendHeader(context)

            val error = context.getString(R.string.change_log_error)
            append("<div class='error_container'>${error}</div>")

            appendFooter()
        }.toString()
    }

    /**
     * Appends the changelog header to the builder
     */
    private fun StringBuilder.appendHeader(context: Context): StringBuilder {
        // Each theme attribute is resolved against the given context and turned into a CSS color
        // string, so the page follows the active theme.
        val backgroundColor = ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.changeLogBackground))
        val color = ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.textPrimary))
        val subtitleColor = ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.textSecondary))
        val linkColor = ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.linkColor))

        // Only the body text, subtitle and link colors are themed. The badge colors and the
        // supporter item's yellow box with black text are fixed hex values and look the same in
        // every theme.
        val style = """
                body { background-color: ${backgroundColor}; color: ${color}; }
                .title_container { text-align: center; }
                .title { font-size: 14pt; }
                .subtitle { font-size: 12pt; color: ${subtitleColor}; }
                .error_container { text-align: center; font-size: 14pt; padding: 20px; }
                .change_type_badge { border-radius: 2px; padding: 2px 5px; font-size: 8px; font-weight: 600; color: #ffffff; vertical-align: middle; margin-right: 4px; } 
                .change_type_badge_new { background-color: #27ae60; } 
                .change_type_badge_info { background-color: #7f8c8d; } 
                .change_type_badge_fixed { background-color: #e74c3c; } 
                .change_type_badge_improved { background-color: #3498db; } 
                .change_type_badge_changed { background-color: #e67e22; } 
                .change_type_badge_supporter { background-color: #f1c40f; }
                .change_item_supporter { background-color: #FCF3CF; border: 1px solid #f1c40f; padding: 10px; color: #000000; }
                li { margin-left: 0px; margin-bottom: 10px; font-size: 12pt; list-style-type:none; }
                ul { padding-left: 1em; padding-right: 1em; }
                a { text-decoration: underline; color: ${linkColor}; }
            """.trimIndent()
        append("<html><head><style type=\"text/css\">" + style + "</style></head><body>")
        return this
    }

    /**
     * Appends the changelog versions to the builder
     */
    private fun StringBuilder.appendVersions(versions: List<ChangeLogParser.Version>): StringBuilder {
        for (version in versions) {
            append("<div class='title_container'>")
            // Each version becomes a centered title block followed by its own list, and a version
            // with no changes still emits an empty ul.
            append("<span class='title'><b>Version ${version.name}</b></span><br />")
            append("<span class='subtitle'>${version.date}</span>")
            append("</div>")

            append("<ul>")
            appendChanges(version.changes)
            append("</ul>")
        }

        return this
    }

    /**
     * Appends the changelog changes to the builder
     */
    private fun StringBuilder.appendChanges(changes: List<ChangeLogParser.Change>): StringBuilder {
        for (change in changes) {
            // A supporter feature gets the highlighted item class and, after its type badge, an
            // extra SUPPORTER badge, so one item can show two badges, for example NEW then
            // SUPPORTER.
            if (change.isSupporterFeature) {
                append("<li class='change_item_supporter'>")
            } else {
                append("<li>")
            }

            appendChangeTypeBadge(change.changeType)

            if (change.isSupporterFeature) {
                appendSupporterBadge()
            }

            append(change.text)

            append("</li>")
        }

        return this
    }

    /**
     * Appends the supporter badge to the builder
     */
    private fun StringBuilder.appendSupporterBadge(): StringBuilder {
        append("<span class='change_type_badge change_type_badge_supporter'>SUPPORTER</span>")
        return this
    }

    /**
     * Appends the change type badge to the builder
     */
    private fun StringBuilder.appendChangeTypeBadge(changeType: ChangeLogParser.ChangeType): StringBuilder {
        // Maps each type to its label and CSS class, and each class needs a matching
        // change_type_badge_ rule in the header to get its background color.
        val (text, className) = when (changeType) {
            ChangeLogParser.ChangeType.New -> Pair("NEW", "change_type_badge_new")
            ChangeLogParser.ChangeType.Fixed -> Pair("FIXED", "change_type_badge_fixed")
            ChangeLogParser.ChangeType.Changed -> Pair("CHANGED", "change_type_badge_changed")
            ChangeLogParser.ChangeType.Improved -> Pair("IMPROVED", "change_type_badge_improved")
            ChangeLogParser.ChangeType.Info -> Pair("INFO", "change_type_badge_info")
            // None is the parser's fallback when a change has no type attribute, and returning
            // early here writes no empty badge.
            ChangeLogParser.ChangeType.None -> return this
        }

        append("<span class='change_type_badge ${className}'>${text}</span>")

        return this
    }

    /**
     * Appends the changelog footer to the builder
     */
    private fun StringBuilder.appendFooter(): StringBuilder {
        // Closes the body and html tags that appendHeader opened; both render and renderError call
        // the pair.
        append("</body></html>")
        return this
    }
}
