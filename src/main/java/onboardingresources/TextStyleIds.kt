package onboardingresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through TextStyleIds; each points at the app's own R.
 */
object TextStyleIds {
    const val boldColor = R.color.boldColor
}
