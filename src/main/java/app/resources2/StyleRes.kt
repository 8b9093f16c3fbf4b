package app.resources2

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StyleRes; each points at the app's own R.
 */
object StyleRes {
    const val actionTextAppearance = R.style.actionTextAppearance
    const val dateTextAppearance = R.style.dateTextAppearance
    const val sheetTheme = R.style.sheetTheme
    const val venueTextAppearance = R.style.venueTextAppearance
    const val weddingDatePlaceholderTextAppearance = R.style.weddingDatePlaceholderTextAppearance
    const val weddingDateTextAppearance = R.style.weddingDateTextAppearance
}
