package ads

/** True if the trimmed string still contains a space or a line separator. */
public fun String.isMultiWord(): Boolean {
    val cleanedUrl = this.trim()
    // "a b" and "a\nb" give 2 parts; " a " trims to one. Tabs don't count, and only the platform
    // line separator is checked.
    return cleanedUrl.split(" ").size >= 2 || cleanedUrl.split(System.lineSeparator()).size >= 2
}
