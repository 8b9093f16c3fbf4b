package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StyleIds; each points at the app's own R.
 */
object StyleIds {
    const val FULL_SCREEN_DIALOG = R.style.FULL_SCREEN_DIALOG
    const val dialog_scale_enter = R.style.dialog_scale_enter
    const val dialog_scale_exit = R.style.dialog_scale_exit
}
