package app.statusbar

import androidx.compose.ui.graphics.Color

/** The color transforms a bar color takes before it is applied under light icons. */
object ColorTransforms {
    /** Leaves the color as it is. */
    fun identity(): (Color) -> Color = { it }
}
