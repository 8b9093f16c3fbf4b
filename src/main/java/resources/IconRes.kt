package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconRes; each points at the app's own R.
 */
object IconRes {
    const val checkedIcon = R.drawable.checked_icon
    const val ic_close_white_24dp = R.drawable.ic_close_white_24dp
    const val squareCheckedIcon = R.drawable.square_checked_icon
    const val squareUncheckedIcon = R.drawable.square_unchecked_icon
    const val toastIcon = R.drawable.toast_icon
    const val uncheckedIcon = R.drawable.unchecked_icon
}
