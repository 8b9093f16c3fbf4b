package app.result

import net.wellavik.launcher.presentation.homescreen.dialog.elnoria.model.ElnoRiaInfo

/**
 * Shown carries the info to display; Hidden is a single shared instance with no data.
 */
sealed class ElnoRiaState {

    class Shown(val info: ElnoRiaInfo) : ElnoRiaState()
    object Hidden : ElnoRiaState()
}
