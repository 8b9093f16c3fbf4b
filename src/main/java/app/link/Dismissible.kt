package app.link

/**
 * Represents whether the user is able to dismiss the Link UI.
 */
internal interface Dismissible {
    /* Whether the current screen can be dismissed */
    fun isDismissible(): Boolean

    /* Sets the value for [isDismissible] */
    fun setDismissible(dismissible: Boolean)
}
