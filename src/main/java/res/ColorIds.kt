package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val error = R.color.error
    const val gray = R.color.gray
    const val iconContainer = R.color.iconContainer
    const val iconTint = R.color.iconTint
    const val primary = R.color.primary
    const val primaryContainer = R.color.primaryContainer
    const val surface = R.color.surface
    const val text = R.color.text
    const val textPrimary = R.color.textPrimary
}
