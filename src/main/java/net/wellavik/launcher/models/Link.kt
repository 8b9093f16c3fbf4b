package net.wellavik.launcher.models

import androidx.annotation.Keep

/**
 * A link button of a directory section: its text and the url it opens.
 */
@Keep
data class Link(
    val title: String = "",
    val url: String = ""
)
