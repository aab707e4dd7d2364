package app.changelog

import android.content.Context
import android.util.Xml
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.IntParser
import com.github.talderia.galtavo.util.SupporterUtils
import org.xmlpull.v1.XmlPullParser

/**
 * Parses the changelog raw resource to structured models
 */
class ChangeLogParser(private val context: Context, private val maxVersions: Int? = null) {

    /**
     * This is read once when the parser is built. shouldInclude filters against this value, so a
     * change in supporter status needs a new parser.
     */
    private val supporter = SupporterUtils.isSupporter(context, false)

    /**
     * Parses the changelog
     */
    fun parse(): ParseResult {
        try {
            // use closes the stream on both the return and a thrown exception. Any exception,
            // including a missing required attribute or an unknown change type, becomes
            // ParseResult.Error.
            context.resources.openRawResource(R.raw.changelog).use { stream ->
                val xmlPullParser = Xml.newPullParser()
                xmlPullParser.setInput(stream, null)
                val versions = readVersions(xmlPullParser)
                return ParseResult.Success(versions)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return ParseResult.Error(exception)
        }
    }

    /**
     * Reads all versions for the changelog from an XmlPullParser
     */
    private fun readVersions(parser: XmlPullParser): List<Version> {
        val versions = mutableListOf<Version>()

        var eventType = parser.eventType

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.name == "version") {
                versions += readVersion(parser)
            }

            // Checked after every event, so reading stops as soon as the limit is reached and the
            // rest of the document is never scanned. For example, maxVersions = 2 stops right
            // after the second version, and 0 or less returns an empty list on the first pass.
            if (maxVersions != null && versions.size >= maxVersions) {
                break
            }

            eventType = parser.next()
        }

        return versions
    }

    /**
     * Reads a specific Version from an XmlPullParser
     */
    private fun readVersion(parser: XmlPullParser): Version {
        // Attributes are read while the parser is still on the version start tag. A missing name
        // or date fails the whole parse.
        val name = readRequiredString(parser, "name")
        val date = readRequiredString(parser, "date")

        val changes = mutableListOf<Change>()

        var eventType = parser.eventType

        // Starts on the version start tag and loops until an end tag that is not a change, which
        // is the version's closing tag. Change end tags are stepped over.
        while (eventType != XmlPullParser.END_TAG || parser.name == "change") {
            if (eventType == XmlPullParser.START_TAG && parser.name == "change") {
                val change = readChange(parser)
                if (shouldInclude(change)) {
                    changes += change
                }
            }

            eventType = parser.next()
        }

        return Version(name, date, changes)
    }

    /**
     * Whether a change is shown for the current supporter state
     */
    private fun shouldInclude(change: Change): Boolean {
        // supporter_only takes precedence over non_supporter_only. With neither flag a change is
        // shown to everyone, and non_supporter_only alone hides it from supporters.
        return if (change.isSupporterOnly) {
            supporter
        } else {
            !change.isNonSupporterOnly || !supporter
        }
    }

    /**
     * Read a specific Change from an XmlPullParser
     */
    private fun readChange(parser: XmlPullParser): Change {
        // A missing type gives None. An unrecognised value makes fromValue throw, which fails the
        // whole parse.
        val type = readAttribute(parser, "type") { value ->
            if (value != null) ChangeType.fromValue(value) else null
        } ?: ChangeType.None
        val isSupporterFeature = readBooleanAttribute(parser, "supporter")
        val isSupporterOnly = readBooleanAttribute(parser, "supporter_only")
        val isNonSupporterOnly = readBooleanAttribute(parser, "non_supporter_only")

        // Moves to the event after the start tag and takes its text, trimming surrounding
        // whitespace. The parser is left on that text event, and readVersion's loop then steps
        // past the change end tag.
        parser.next()
        val text = parser.text
        val formattedText = text.trim()

        return Change(formattedText, type, isSupporterFeature, isSupporterOnly, isNonSupporterOnly)
    }

    /**
     * Reads a specific attribute from the XmlPullParser
     */
    private fun <T> readAttribute(parser: XmlPullParser, attributeName: String, transform: (String?) -> T): T? {
        val attributeValue = parser.getAttributeValue(null, attributeName)
        return transform(attributeValue)
    }

    /**
     * Reads a specific boolean attribute from the XmlPullParser
     */
    private fun readBooleanAttribute(parser: XmlPullParser, attributeName: String, defaultValue: Boolean = false): Boolean {
        // If the transform yields null, defaultValue is used.
        return readAttribute(parser, attributeName) { value -> IntParser.parseBoolean(value) } ?: defaultValue
    }

    /**
     * Reads a required string attribute from the XmlPullParser
     */
    private fun readRequiredString(parser: XmlPullParser, attributeName: String): String {
        return readRequiredAttribute(parser, attributeName) { value -> value }
    }

    /**
     * Reads an attribute that must be present, failing if it is missing
     */
    private fun <T> readRequiredAttribute(parser: XmlPullParser, attributeName: String, transform: (String) -> T): T {
        val attributeValue = parser.getAttributeValue(null, attributeName)
        require(attributeValue != null) { "attributeValue was null for attributeName: $attributeName" }
        return transform(attributeValue)
    }

    /**
     * The result of parsing the changelog
     */
    sealed class ParseResult {

        /**
         * The parsing was successful
         */
        data class Success(val versions: List<Version>) : ParseResult()

        /**
         * The parsing was not successful
         */
        data class Error(val cause: Throwable) : ParseResult()
    }

    /**
     * A specific version from the changelog
     */
    data class Version(
        val name: String,
        val date: String,
        val changes: List<Change>
    )

    /**
     * A specific change from the changelog
     */
    data class Change(
        val text: String,
        val changeType: ChangeType,
        val isSupporterFeature: Boolean,
        val isSupporterOnly: Boolean,
        val isNonSupporterOnly: Boolean
    )

    /**
     * A specific change type in the changelog
     */
    enum class ChangeType constructor(val value: String) {
        None(""),
        Info("info"),
        New("new"),
        Fixed("fixed"),
        Improved("improved"),
        Changed("changed");

        companion object {
            fun fromValue(value: String): ChangeType {
                // first throws NoSuchElementException when no constant matches. None matches only
                // an empty string.
                return ChangeType.values().first { changeType -> changeType.value == value }
            }
        }
    }
}
