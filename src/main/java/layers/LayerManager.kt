package layers

import androidx.fragment.app.DialogFragment

/**
 * The layer shown over the V1 home screen: the screen dismisses it before it hands on the layer's
 * action. No file of the tree holds it: written from its caller (app/countdown/HomeScreenFragment.kt);
 * one per app (homescreen/di/HomeModule.kt).
 */
class LayerManager {

    /** The layer on screen; nothing in the build shows one through here. */
    var layer: DialogFragment? = null

    fun dismiss() {
        layer?.dismissAllowingStateLoss()
        layer = null
    }
}
