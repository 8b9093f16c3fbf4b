package onboardingresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through FontIds; each points at the app's own R.
 */
object FontIds {
    const val boldFont = R.font.bold_font
}
