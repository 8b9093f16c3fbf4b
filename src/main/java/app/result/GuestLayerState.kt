package app.result

import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerInfo

/**
 * Shown carries the info to display; Hidden is a single shared instance with no data.
 */
sealed class GuestLayerState {

    class Shown(val info: GuestLayerInfo) : GuestLayerState()
    object Hidden : GuestLayerState()
}
