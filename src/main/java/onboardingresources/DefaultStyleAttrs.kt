package onboardingresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DefaultStyleAttrs; each points at the app's own R.
 */
object DefaultStyleAttrs {
    const val defaultStyleAttr = R.attr.defaultStyleAttr
}
