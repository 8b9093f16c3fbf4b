/*
 * Case helpers that change only the first character or a leading uppercase run, either restricted
 * to ASCII letters or using full Unicode rules with Locale.ROOT.
 */
package app.text

import java.util.Locale

fun String.capitalize(): String {
    if (isEmpty()) return this
    val firstChar = this[0]
    // '{' follows 'z', so only ASCII a to z is raised; any other first character returns the same
    // string.
    return if ('a' <= firstChar && firstChar < '{') {
        val length = length
        StringBuilder(length)
            .append(Character.toUpperCase(firstChar))
            .append(this, 1, length)
            .toString()
    } else this
}

fun String.decapitalize(): String {
    if (isEmpty()) return this
    val firstChar = this[0]

    // '[' follows 'Z', so only ASCII A to Z is lowered.
    return if ('A' <= firstChar && firstChar < '[') Character.toLowerCase(firstChar)
        .plus(substring(1))
    else this
}

// Lowercases the leading run of uppercase characters, leaving the last one of the run as is when more text follows
fun String.toCamelCase(snakeCaseOnly: Boolean): String {
    if (isEmpty()) return this
    if (!isUpperAt(0, snakeCaseOnly)) return this
    // For URLPath the first non-upper index is 4, the prefix URL is lowered and Path kept, giving
    // urlPath; an all-upper URL becomes url.
    if (length != 1 && isUpperAt(1, snakeCaseOnly)) {
        val firstNonUpper = indices.firstOrNull { !isUpperAt(it, snakeCaseOnly) }
        return if (firstNonUpper != null) {
            val prefix = substring(0, firstNonUpper - 1)
            toLowerCaseWith(prefix, snakeCaseOnly) + substring(firstNonUpper - 1)
        } else {
            toLowerCaseWith(this, snakeCaseOnly)
        }
    }
    // A single leading capital: the ASCII path lowers only A to Z, the other lowers any letter.
    return if (snakeCaseOnly) decapitalize()
    else replaceFirstChar { it.lowercaseChar() }
}

private fun String.isUpperAt(index: Int, snakeCaseOnly: Boolean): Boolean {
    val char = this[index]
    return if (snakeCaseOnly) 'A' <= char && char < '['
    else char.isUpperCase()
}

private fun toLowerCaseWith(key: String, snakeCaseOnly: Boolean) =
    if (snakeCaseOnly) key.toAsciiLowerCase() else key.lowercase(Locale.ROOT)

internal fun String.toAsciiLowerCase(): String = buildString(length) {
    repeat(this@toAsciiLowerCase.length) {
        val c = this@toAsciiLowerCase[it]
        append(
            if ('A' <= c && c < '[') {
                Character.toLowerCase(c)
            } else {
                c
            }
        )
    }
}
