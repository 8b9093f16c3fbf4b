package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorRes; each points at the app's own R.
 */
object ColorRes {
    const val accent = R.color.accent
    const val noteBackground = R.color.noteBackground
    const val pendingTaskText = R.color.pendingTaskText
    const val snackbarBackground = R.color.snackbarBackground
}
