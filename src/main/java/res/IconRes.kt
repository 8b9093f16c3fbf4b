package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconRes; each points at the app's own R.
 */
object IconRes {
    const val ic_checkbox_checked = R.drawable.ic_checkbox_checked
    const val ic_checkbox_unchecked = R.drawable.ic_checkbox_unchecked
    const val passwordHidden = R.drawable.password_hidden
    const val passwordShown = R.drawable.password_shown
}
