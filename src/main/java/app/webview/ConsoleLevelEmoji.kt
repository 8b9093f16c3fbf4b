/*
 * Maps a console message level name, compared case-insensitively, to a prefix string for log
 * lines; unrecognised levels get the default prefix.
 */
package app.webview

internal object ConsoleLevelEmoji {
    fun toEmoji(level: String): String = levelToEmoji(level)

    private fun levelToEmoji(level: String): String =
        when (level.lowercase()) {
            "error" -> "\u274c"
            "warning" -> "\u26a0\ufe0f"
            else -> "\ud83d\udcdd"
        }
}
