package listeners

/**
 * A gallery page asks its host to show or hide the contact actions (written from the gallery
 * activity, which implements it).
 */
interface ActionsVisibilityListener {
    fun onActionsVisibilityChanged(isVisible: Boolean)
}
