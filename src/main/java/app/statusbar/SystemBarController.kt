/*
 * Compose-facing contract for coloring the status and navigation bars and choosing their icon
 * tone.
 */
package app.statusbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.runtime.Stable

@Stable
interface SystemBarController {
    /**
     * darkIcons defaults from luminance: white (1.0) gives dark icons, black (0.0) light ones, and
     * exactly 0.5 gives light ones.
     */
    fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean = color.luminance() > 0.5f,
        transformColorForLightContent: (Color) -> Color = ColorTransforms.identity()
    )

    /**
     * darkIcons follows the same luminance default as setStatusBarColor.
     */
    fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean = color.luminance() > 0.5f,
        navigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color = ColorTransforms.identity()
    )
}
