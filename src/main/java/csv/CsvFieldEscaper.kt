/*
 * Turns a possibly null string into one quoted CSV field. Null and empty input both give a pair of
 * quote characters, and line feeds become spaces.
 */
package csv

object CsvFieldEscaper {
    private const val CSV_QUOTE: Char = '"'

    private fun StringBuilder.appendEscaped(ch: Char) {
        when (ch) {
            // A quote character is written twice, so a"b comes out as "a""b" once the outer quotes
            // are added.
            CSV_QUOTE, CSV_QUOTE -> {
                append(CSV_QUOTE)
                append(ch)
            }
            else -> {
                append(ch)
            }
        }
    }

    fun escape(value: String?): String {
        val v: String = (if (value == null) "" else value)
        if ((v.length == 0)) {
            return "\"\""
        }

        val cleaned: String = v.replace("\n", " ")
        val sb: StringBuilder = StringBuilder()
        sb.append(CSV_QUOTE)
        for (ch: Char in cleaned) {
            sb.appendEscaped(ch)
        }
        sb.append(CSV_QUOTE)
        return sb.toString()
    }
}
