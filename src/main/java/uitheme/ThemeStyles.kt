package uitheme

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ThemeStyles; each points at the app's own R.
 */
object ThemeStyles {
    const val buttonStyle = R.style.buttonStyle
}
