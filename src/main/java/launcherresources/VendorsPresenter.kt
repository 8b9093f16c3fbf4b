package launcherresources

import net.wellavik.launcher.R

/**
 * Font resources that the code reads through VendorsPresenter; each points at the app's own R.
 */
object VendorsPresenter {
    val userNameFont = R.font.bold
}
