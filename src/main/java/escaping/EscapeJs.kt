package escaping

/**
 * Escapes the text for use inside a single- or double-quoted JavaScript string literal: backslash,
 * both quotes, line breaks and tabs (and the two line separators JavaScript also ends lines on).
 */
fun String.escapeJs(): String = buildString(length) {
    for (c in this@escapeJs) {
        when (c) {
            '\\' -> append("\\\\")
            '\'' -> append("\\'")
            '"' -> append("\\\"")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            '\u2028' -> append("\\u2028")
            '\u2029' -> append("\\u2029")
            else -> append(c)
        }
    }
}
