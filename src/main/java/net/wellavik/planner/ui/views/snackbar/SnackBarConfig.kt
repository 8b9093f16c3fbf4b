/*
 * Holds snackbar settings: optional text and url, plus required type and origin strings.
 */
package net.wellavik.planner.ui.views.snackbar

import androidx.annotation.Keep

@Keep
data class SnackBarConfig(
    val text: String?,
    val url: String?,
    val type: String,
    val origin: String
)
