package wf0

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through VendorsPresenter; each points at the app's own R.
 */
object VendorsPresenter {
    const val userNameFont = R.font.bold
}
