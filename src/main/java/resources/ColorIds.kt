package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val disabledColor = R.color.disabledColor
    const val enabledColor = R.color.enabledColor
    const val error = R.color.error
    const val hint = R.color.hint
    const val separator = R.color.separator
    const val separatorFocused = R.color.separatorFocused
    const val toastBackground = R.color.toastBackground
    const val toastText = R.color.toastText
}
